/*
 * Models a contextual action mode: subclasses supply the title, subtitle, custom view, menu,
 * inflater, invalidate and finish. The base class stores only a free-form tag and a title-optional
 * flag. The nested ActionModeCallback receives the mode when it is created and destroyed. It also
 * receives the mode with its menu when the mode is prepared, and the mode with the item when one
 * is clicked.
 */
package com.sybelix.core.actionmode;

import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

public abstract class ActionMode {
   private Object tag;
   private boolean titleOptional;

   public final void setTag(Object tag) {
      this.tag = tag;
   }

   public final Object getTag() {
      return this.tag;
   }

   public void setTitleOptional(boolean titleOptional) {
      this.titleOptional = titleOptional;
   }

   public final boolean isTitleOptional() {
      return this.titleOptional;
   }

   /**
    * Returns false unless a subclass overrides it, so the base action mode never asks for focus.
    */
   public boolean isFocusable() {
      return false;
   }

   public abstract MenuInflater getMenuInflater();

   public abstract void setTitle(int resId);

   public abstract void setCustomView(View view);

   public abstract void setTitle(CharSequence title);

   public abstract Menu getMenu();

   public abstract void setSubtitle(int resId);

   public abstract void setSubtitle(CharSequence subtitle);

   public abstract void invalidate();

   public abstract void finish();

   public abstract CharSequence getTitle();

   public abstract CharSequence getSubtitle();

   public abstract View getCustomView();

   public interface ActionModeCallback {
      void onDestroyActionMode(ActionMode mode);

      boolean onCreateActionMode(ActionMode mode, Menu menu);

      boolean onActionItemClicked(ActionMode mode, MenuItem item);

      boolean onPrepareActionMode(ActionMode mode, Menu menu);
   }
}
