package tw.com.telvitro;

/**
 * Compile-time debug switch.
 */
public final class DebugFlags {
  /**
   * Being a constant false, this lets the compiler drop any code guarded by it.
   */
  public static final boolean ENABLED = false;
}
