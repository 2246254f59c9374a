/*
 * Declares a class with no fields or methods of its own.
 */
package com.ixdadex.imomoko.bean;

public class UserModel {

}
