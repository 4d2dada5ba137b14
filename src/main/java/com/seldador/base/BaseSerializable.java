package com.seldador.base;

import java.io.Serializable;

/**
 * Basic class for serializable supporting
 *
 */
public abstract class BaseSerializable implements Serializable
{

}
