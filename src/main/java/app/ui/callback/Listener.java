/*
 * Callback receiving event payloads and a final completion notice.
 */
package app.ui.callback;

import ha.Event;

public interface Listener {
   void onEvent(Event.Payload payload);

   void onFinished();
}
