/*
 * Declares a package-private final class with no fields and an empty constructor.
 */
package tw.com.telvitro;

final class EmptyHolder
{
	EmptyHolder()
	{
	}
}
