/*
 * Trims the name field's text after each edit, stores it in the fragment's name field, and then
 * refreshes the submit button through AuthenticationFragment.updateSubmitButton.
 */
package app.mine;

import android.text.Editable;
import android.text.TextWatcher;

public final class TrimTextWatcher implements TextWatcher {
   public final AuthenticationFragment authFragment;

   @Override
   public void afterTextChanged(Editable s) {
      CharSequence text = String.valueOf(s);
      int end = text.length() - 1;
      int start = 0;
      boolean startFound = false;

      // Strips leading and trailing characters up to and including the space
      while (start <= end) {
         // Before the first non-blank character is found, only start advances; afterwards, only
         // end moves back. Example: "  Li " stops start at 2 and end at 3, giving "Li". An
         // all-blank "   " pushes start to 3, past end 2, giving the empty string.
         boolean isBlank = text.charAt(!startFound ? start : end) <= ' ';
         if (!startFound) {
            if (!isBlank) {
               startFound = true;
            } else {
               ++start;
            }
            continue;
         }
         if (!isBlank) {
            break;
         }

         --end;
      }

      String trimmed = text.subSequence(start, end + 1).toString();
      AuthenticationFragment fragment = this.authFragment;
      fragment.name = trimmed;
      AuthenticationFragment.updateSubmitButton(fragment);
   }

   public TrimTextWatcher(AuthenticationFragment authFragment) {
      this.authFragment = authFragment;
   }

   @Override
   public void beforeTextChanged(CharSequence s, int start, int count, int after) {
   }

   @Override
   public void onTextChanged(CharSequence s, int start, int before, int count) {
   }
}
