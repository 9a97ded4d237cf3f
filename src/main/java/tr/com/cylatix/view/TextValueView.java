package tr.com.cylatix.view;

/** Declared in Java so Kotlin callers may read these both as getTextAsString() and as .textAsString. */
public interface TextValueView {
    String getTextAsString();

    String getTextTrimmed();
}
