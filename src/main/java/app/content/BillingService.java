package app.content;

/**
 * Results come back through ResultListener callbacks instead of return values.
 */
public interface BillingService {

    void requestVideos(String collectionId, String langCode, int offset, ResultListener<String> resultListener);

    void checkPurchase(String code, String token, ResultListener<Boolean> resultListener);
}
