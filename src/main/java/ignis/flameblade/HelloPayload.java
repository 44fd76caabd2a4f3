/*
 * Carries an opaque byte array under the identifier votiveflameblade:hello, written and read as
 * raw bytes with no length prefix.
 */
package ignis.flameblade;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

/** Handshake payload carrying raw bytes. */
public record HelloPayload(byte[] data) implements class_8710 {
  public static final class_8710.class_9154<HelloPayload> ID =
      new class_8710.class_9154<>(class_2960.method_60655("votiveflameblade", "hello"));

  public static final class_9139<class_9129, HelloPayload> CODEC =
      new class_9139<class_9129, HelloPayload>() {
        @Override public HelloPayload decode(class_9129 buf) {
          // Consumes every remaining readable byte, so this payload takes the rest of the buffer;
          // an empty buffer yields a zero-length array.
          byte[] d = new byte[buf.readableBytes()];
          buf.method_52979(d);
          return new HelloPayload(d);
        }

        @Override public void encode(class_9129 buf, HelloPayload v) {
          buf.method_52983(v.data);
        }
      };

  @Override
  public class_8710.class_9154<? extends class_8710> method_56479() {
    return ID;
  }
}
