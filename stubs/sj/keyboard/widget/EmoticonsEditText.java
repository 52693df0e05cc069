// Stand-in for XhsEmoticonsKeyboard 2.x sj.keyboard.widget.EmoticonsEditText (not served by Maven
// Central): the EditText that emoticons are typed into.
package sj.keyboard.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

public class EmoticonsEditText extends EditText {

    public EmoticonsEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
