/*
 * Contract for titled content that can be reset, refreshed and observed.
 */
package app.ui.callback;

import ia.Controllable;

public interface ContentController extends Controllable {
   String getTitle();

   boolean isReady();

   boolean isActive();

   void reset();

   void setListener(Listener listener);

   void refresh();
}
