package com.belviren.types;

/*
 * Marker interface for search requests.
 */
public interface ResultObserver
{
}
