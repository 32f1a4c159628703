package dortanex.tech.unfiled.utils;

/**
 * Class names and dotted version numbers ("1.2.0"). A missing or empty version never counts as
 * older or newer.
 */
public final class SdkUtils {
    private SdkUtils() {
    }

    public static String getFormattedClassName(Class<?> cls) {
        return cls.getName();
    }

    public static boolean isDeprecatedVersion(String minVersion, String currentVersion) {
        return compareVersions(currentVersion, minVersion) < 0;
    }

    public static boolean isNewVersionAvailable(String latestVersion, String currentVersion) {
        return compareVersions(latestVersion, currentVersion) > 0;
    }

    // Compares part by part, numerically; a missing part counts as 0, so "1.2" equals "1.2.0".
    private static int compareVersions(String first, String second) {
        if (first == null || second == null || first.isEmpty() || second.isEmpty()) {
            return 0;
        }
        String[] a = first.split("\\.");
        String[] b = second.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int result = Integer.compare(versionPart(a, i), versionPart(b, i));
            if (result != 0) {
                return result;
            }
        }
        return 0;
    }

    private static int versionPart(String[] parts, int index) {
        String digits = index < parts.length ? parts[index].replaceAll("\\D", "") : "";
        return digits.isEmpty() ? 0 : Integer.parseInt(digits);
    }
}
