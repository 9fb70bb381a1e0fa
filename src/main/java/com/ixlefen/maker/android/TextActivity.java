/*
 * Asks for a text and, on Done, builds a TextSticker from it, keeps it in a static field and
 * finishes with RESULT_OK. The result intent carries nothing.
 */
package com.ixlefen.maker.android;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.xiaopo.flying.sticker.TextSticker;

public class TextActivity extends BaseActivity {
    /**
     * Going back leaves this field untouched, so after a cancel it still holds the previous
     * sticker.
     */
    public static TextSticker textSticker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text);
        EditText editText = findViewById(R.id.et_text);
        findViewById(R.id.btn_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                textSticker = new TextSticker(getApplicationContext()).setText(editText.getText().toString());
                setResult(Activity.RESULT_OK);
                finish();
            }
        });
    }
}
