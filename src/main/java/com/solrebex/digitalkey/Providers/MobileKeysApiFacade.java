/*
 * Empty interface that only inherits MobileKeysApiFactory and adds no members.
 */
package com.solrebex.digitalkey.Providers;

public interface MobileKeysApiFacade extends MobileKeysApiFactory {

}
