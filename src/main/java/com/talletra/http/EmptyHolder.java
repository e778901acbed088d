/*
 * Package-private final class with no fields or methods.
 */
package com.talletra.http;

final class EmptyHolder {

}
