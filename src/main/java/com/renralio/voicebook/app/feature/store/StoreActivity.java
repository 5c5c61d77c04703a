package com.renralio.voicebook.app.feature.store;

import com.renralio.voicebook.R;
import com.renralio.voicebook.app.base.BaseActivity;
import com.renralio.voicebook.app.feature.shopping.ShoppingHomeFragment;

/**
 * 商城: the screen that hosts the shop's home page (PageRouter page 24).
 */
public class StoreActivity extends BaseActivity {

    @Override
    protected void initWidgets() {
        setContentView(R.layout.activity_store);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.store_container, ShoppingHomeFragment.newInstance())
                .commit();
    }
}
