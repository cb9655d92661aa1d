/*
 * Edits a task description passed in as "desc" and returns the edited text under the same key with
 * RESULT_OK. The left title button asks before discarding non-empty text, while OK always returns
 * the current text.
 */
package com.sellevik.commercialtravellerhelp.activity.work;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.sellevik.commercialtravellerhelp.BaseActivity;
import com.sellevik.commercialtravellerhelp.R;
import com.sellevik.commercialtravellerhelp.utils.Tools;

public class TaskCreateDescriptionActivity extends BaseActivity {

    private EditText edTaskDesc;
    private String desc = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_task_create_desc);
        // initView calls desc.length(), so callers must always pass this extra.
        desc = this.getIntent().getStringExtra("desc");
        setTitle("任务描述");
        initView();
    }

    private void initView() {
        edTaskDesc = (EditText) findViewById(R.id.ed_task_desc);
        edTaskDesc.setText(desc);
        // Puts the cursor after the existing text so typing appends to it.
        edTaskDesc.setSelection(desc.length());
        findViewById(R.id.btn_ok).setOnClickListener(this);
        View leftButton = findViewById(R.id.button1);
        // Replaces the base class's back handling for this button with a discard check.
        leftButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Tests only whether the field is empty, not whether it changed, so any existing
                // text triggers the prompt.
                if (!edTaskDesc.getText().toString().equals("")) {
                    showCustomDialog("是否放弃编辑内容？");
                    setButtonClick(new ButtonClick() {

                        @Override
                        public void onButtonClick(View view, int position) {
                            // Position 0 keeps the user editing; position 1 closes without
                            // returning a result.
                            switch (position) {
                                case 0:

                                    break;
                                case 1:
                                    Tools.Log("baseactivity_finishi");
                                    finish();
                                    overridePendingTransition(0, R.anim.base_slide_right_out);
                                    break;

                            }
                        }
                    });
                } else {
                    Tools.Log("baseactivity_finishi");
                    finish();
                    overridePendingTransition(0, R.anim.base_slide_right_out);
                }
            }
        });

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_ok:
                Intent intent = new Intent();
                // Returned even when unchanged; an empty field returns an empty string.
                intent.putExtra("desc", edTaskDesc.getText().toString());
                setResult(RESULT_OK, intent);
                finish();
                break;

            default:
                break;

        }
    }

}
