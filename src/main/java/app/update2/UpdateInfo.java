/*
 * Holds one app update notice: version, message, download URL, whether the update is forced or
 * optional, and the language whose dialog labels go with it. All fields are final and set only in
 * the constructor, and the getters return them unchanged.
 */
package app.update2;

import java.net.URL;

public final class UpdateInfo {
    public final String version;

    public final String message;

    public final URL url;

    public final UpdateType type;

    public final Language language;

    /**
     * Arguments are stored in the order version, message, url, type, language.
     */
    public UpdateInfo(String version, String message, URL url, UpdateType type, Language language) {
        this.version = version;
        this.message = message;
        this.url = url;
        this.type = type;
        this.language = language;
    }

    public Language getLanguage() {
        return this.language;
    }

    public String getVersion() {
        return this.version;
    }

    public String getMessage() {
        return this.message;
    }

    public UpdateType getType() {
        return this.type;
    }

    public URL getUrl() {
        return this.url;
    }

    @Override
    public String toString() {
        // Both type and language must be non-null, since toString is called on each.
        return " latestVersion: " + this.getVersion() + " Msg: " + this.getMessage() + " Type: " + this.getType().toString() + " Lang: " + this.getLanguage().toString();
    }

    /**
     * Each constant carries a dialog title and three button labels (neutral, positive and
     * negative) in its language. The getters expose the title and the neutral and positive labels.
     */
    public static enum Language {
        Eng("New Update Available", "Update Later", "Update", "Skip"),
        Chinese_Trad("更新公告", "稍後更新", "更新", "跳過"),
        Chinese_Simp("更新公告", "稍后更新", "更新", "跳过");

        private final String title;
        private final String neutral_btn;
        private final String pos_btn;
        private final String neg_btn;

        private Language(String title, String neutral, String pos, String neg) {
            this.title = title;
            this.neutral_btn = neutral;
            this.pos_btn = pos;
            this.neg_btn = neg;
        }

        public String getNeutralButton() {
            return this.neutral_btn;
        }

        public String getPositiveButton() {
            return this.pos_btn;
        }

        public String getTitle() {
            return this.title;
        }
    }

    public static enum UpdateType {
        FORCED,
        OPTIONAL;

        private UpdateType() {
        }
    }
}
