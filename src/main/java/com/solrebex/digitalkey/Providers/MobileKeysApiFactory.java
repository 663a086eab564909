package com.solrebex.digitalkey.Providers;

/**
 * Marker interface with no members, extended by MobileKeysApiFacade.
 */
public interface MobileKeysApiFactory{

}
