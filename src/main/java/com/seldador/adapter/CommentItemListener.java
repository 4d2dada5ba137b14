package com.seldador.adapter;

/**
 * Implemented by the fragment that hosts the comment list; the adapter keeps it but calls nothing on it.
 */
public interface CommentItemListener {}
