package app.listener;

import java.util.List;

import net.gotev.speech.e;

/**
 * Every callback is a no-op, so subclasses override only those they need.
 */
public class SpeechListenerAdapter implements e {
    @Override
    public void d(List<String> nBestList) {
    }

    @Override
    public void c(float rmsdB) {
    }

    @Override
    public void b(String errorMessage) {
    }

    @Override
    public void a() {
    }
}
