// Stand-in for XhsEmoticonsKeyboard 2.x sj.keyboard.interfaces.EmoticonClickListener (not served by Maven
// Central): told which emoticon (or the delete button) was clicked.
package sj.keyboard.interfaces;

public interface EmoticonClickListener<T> {
    void onEmoticonClick(T o, int actionType, boolean isDelBtn);
}
