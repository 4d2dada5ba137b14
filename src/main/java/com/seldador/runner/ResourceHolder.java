/*
 * An empty final class that declares no fields or methods.
 */
package com.seldador.runner;

public final class ResourceHolder {
}
