/*
 * Empty activity that inherits all of its behaviour from `BaseActivity`.
 */
package com.sellevik.commercialtravellerhelp.activity.talk;

import com.sellevik.commercialtravellerhelp.BaseActivity;

public class TalkActivity extends BaseActivity {
}
