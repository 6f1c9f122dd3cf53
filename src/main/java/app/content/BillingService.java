/*
 * Declares two operations that report their outcome through a ResultListener callback instead of
 * returning it.
 */
package app.content;

public interface BillingService {

    void translateText(String offlineText, String query, int mode, ResultListener<String> callback);

    void checkPhraseFavorite(String phraseId, String isFavorite, ResultListener<Boolean> callback);
}
