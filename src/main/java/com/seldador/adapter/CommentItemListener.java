/*
 * Empty marker interface that declares no methods for implementers.
 */
package com.seldador.adapter;

public interface CommentItemListener {}
