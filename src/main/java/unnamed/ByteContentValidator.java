/*
 * Accepts a byte array only if HotWordsParser validates it when it is read as a stream.
 */
package unnamed;

import java.io.ByteArrayInputStream;

public final class ByteContentValidator implements ContentValidator {

    @Override
    public final boolean validate(byte[] bytes) {
        return HotWordsParser.validate(new ByteArrayInputStream(bytes));
    }

}
