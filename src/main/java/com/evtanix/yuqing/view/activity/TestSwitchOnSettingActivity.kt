/*
 * Shows a list of test switches read from the "yq_test_switch_on" SharedPreferences file.
 * setupViews fills TestSwitchOnAdapter once with every entry that holds an Int. It needs trackPage
 * to have run first; otherwise recyclerView is still null and the adapter is never attached.
 * onResume only redraws the rows, and Launcher.start opens the screen from any Context.
 */
package com.evtanix.yuqing.view.activity

import android.content.Context
import android.content.Intent
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evtanix.yuqing.MainApplication
import com.evtanix.yuqing.R
import com.evtanix.yuqing.view.adapter.TestSwitchOnAdapter
import com.evtanix.yuqing.view.base.BaseActivity
import com.evtanix.yuqing.widget.web.TestSwitchOn

class TestSwitchOnSettingActivity : BaseActivity() {

    private var recyclerView: RecyclerView? = null
    private var adapter: TestSwitchOnAdapter? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_switch_on_test
    }

    override fun trackPage() {
        showTitleText("测试开关配置")
        recyclerView = findViewById(R.id.recycleView)
        recyclerView?.layoutManager = LinearLayoutManager(this)
    }

    override fun setupViews() {
        adapter = TestSwitchOnAdapter(this)
        recyclerView?.adapter = adapter
        val switchList = loadSwitches()
        adapter?.setData(switchList)
    }

    override fun onResume() {
        super.onResume()
        // Rebinds rows from the list the adapter already holds. loadSwitches is not called again.
        adapter?.notifyDataSetChanged()
    }
    private fun loadSwitches(): List<TestSwitchOn> {
        val result = mutableListOf<TestSwitchOn>()
        val sp = MainApplication.getApplication().getSharedPreferences("yq_test_switch_on", Context.MODE_PRIVATE)
        // A missing or empty file yields an empty list.
        if (sp != null && sp.all != null && sp.all.isNotEmpty()){
            for (mutableEntry in sp.all) {
                val itObj = mutableEntry.value
                // Values of any type other than Int, such as Boolean or String, are skipped and
                // never listed.
                if (itObj is Int){
                    val model = TestSwitchOn(mutableEntry.key, itObj)
                    result.add(model)
                }
            }
        }

        return result
    }

    companion object Launcher{
        fun start(context: Context){
            val intent = Intent(context, TestSwitchOnSettingActivity::class.java)
            context.startActivity(intent)
        }
    }

}
