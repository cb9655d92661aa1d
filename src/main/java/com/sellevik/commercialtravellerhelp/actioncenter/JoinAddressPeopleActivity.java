package com.sellevik.commercialtravellerhelp.actioncenter;

import com.sellevik.commercialtravellerhelp.activity.personal.AddressBookActivity;

/**
 * 活动参与人员：从通讯录中查看人员，即通讯录页面。
 */
public class JoinAddressPeopleActivity extends AddressBookActivity {
}
