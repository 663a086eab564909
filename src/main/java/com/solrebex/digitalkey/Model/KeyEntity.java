/*
 * Empty model with just a no-argument constructor and no state.
 */
package com.solrebex.digitalkey.Model;

public class KeyEntity {

    public KeyEntity(){}

}
