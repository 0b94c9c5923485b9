// Stand-in for BoomMenu's BoomMenuButton (not served): a "Menu" button listing its buttons' texts
// in a plain dialog; the chosen one's listener gets its index. It draws no share lines.
package com.nightonke.boommenu;

import android.app.AlertDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import com.nightonke.boommenu.BoomButtons.TextOutsideCircleButton;

import java.util.ArrayList;
import java.util.List;

public class BoomMenuButton extends Button {

    private final List<TextOutsideCircleButton.Builder> builders = new ArrayList<>();

    public BoomMenuButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setText("Menu");
        setOnClickListener(v -> {
            String[] texts = new String[builders.size()];
            for (int i = 0; i < texts.length; i++)
                texts[i] = builders.get(i).normalText;
            new AlertDialog.Builder(getContext())
                    .setItems(texts, (dialog, index) -> builders.get(index).listener.onBoomButtonClick(index))
                    .show();
        });
    }

    public void addBuilder(TextOutsideCircleButton.Builder builder) {
        builders.add(builder);
    }

    public void clearBuilders() {
        builders.clear();
    }

    public void setShareLine1Color(int color) {
    }

    public void setShareLine2Color(int color) {
    }
}
