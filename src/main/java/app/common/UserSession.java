package app.common;

/**
 * The email change waiting for its OTP: the new email and the hash token the server sent for it.
 */
public final class UserSession {

    private static String email = "";
    private static String token = "";

    public static final Companion Companion = new Companion();

    // For Kotlin callers, where UserSession.Companion names the nested class.
    public static String getPendingEmail() {
        return email;
    }

    public static final class Companion {
        public final String getEmail() {
            return email;
        }

        public final void setEmail(String value) {
            email = value;
        }

        public final String getToken() {
            return token;
        }

        public final void setToken(String value) {
            token = value;
        }
    }
}
