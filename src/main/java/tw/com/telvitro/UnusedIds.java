/*
 * Final class with no fields or methods, so it holds nothing to read.
 */
package tw.com.telvitro;

public final class UnusedIds {
}
