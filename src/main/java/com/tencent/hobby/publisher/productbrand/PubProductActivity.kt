package com.tencent.hobby.publisher.productbrand

import android.content.res.Configuration
import android.os.Bundle
import android.view.MotionEvent
import com.tencent.hobby.alvelia.BaseActivity
import com.tencent.hobby.publisher.R
import report.api.click.ClickReporter

/**
 * The product and brand picker of the post composer; the picked items are left in
 * ProductListViewModel.selectedData for the composer.
 */
class PubProductActivity : BaseActivity() {

    companion object {
        const val REQ_CODE = 1003
        private const val FRAGMENT_TAG = "ProductListFragment"
    }

    private var productListFragment: ProductListFragment? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pub_product)
        val existing = supportFragmentManager.findFragmentByTag(FRAGMENT_TAG) as? ProductListFragment
        productListFragment = existing ?: ProductListFragment.newInstance().also {
            supportFragmentManager.beginTransaction()
                .add(R.id.flProductContent, it, FRAGMENT_TAG)
                .commit()
        }
    }

    override fun onBackPressed() {
        val fragment = productListFragment
        if (fragment != null && fragment.isAdded) {
            fragment.onBackPressed()
        } else {
            super.onBackPressed()
        }
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        ClickReporter.getInstance().onActivityDispatchTouchEvent(this, ev, false, true)
        val handled = super.dispatchTouchEvent(ev)
        ClickReporter.getInstance().onActivityDispatchTouchEvent(this, ev, handled, false)
        return handled
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        ClickReporter.getInstance().onActivityConfigurationChanged(this, newConfig)
    }
}
