/*
 * Calls onResponse on the main thread with the container deliverResult has already filled;
 * exceptions from the listener are printed and swallowed.
 */
package app.image.manager;

class SuccessRunnable implements Runnable {

    final DecodeSubscriber owner;

    SuccessRunnable(DecodeSubscriber owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        try {
            if (owner.listener != null) {
                owner.listener.onResponse(owner.container);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
