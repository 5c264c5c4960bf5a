package util;

public final class DebugText {
    // Appends one "label value" line of the debug overlay
    public static void appendPair(StringBuilder sb, String label, Object value, String end) {
        sb.append(label).append(value).append(end);
    }
}
