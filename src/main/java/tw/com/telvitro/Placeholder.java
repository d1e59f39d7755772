/*
 * Empty class with no fields or methods.
 */
package tw.com.telvitro;

final class Placeholder {}
