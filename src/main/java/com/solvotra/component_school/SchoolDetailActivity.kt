package com.solvotra.component_school

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Window
import com.lordenor.qwapp.base.BaseActivity

/**
 * Hosts SchoolDetailFragment for one course, or one chapter of it ("0" = the course page).
 */
class SchoolDetailActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This must come before setContentView; requesting a window feature once content is set
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.activity_main)
        // after a restore the fragment manager brings the fragment back itself
        if (savedInstanceState == null) {
            val fragment = SchoolDetailFragment()
            // The launch extras, COURSE_ID and CHAPTER_ID, reach the fragment unchanged.
            fragment.arguments = intent.extras
            fragment.isActivity = true
            _replaceFragment(R.id.container, fragment)
        }
    }

    companion object {
        fun jumpToSchoolDetail(context: Context, courseId: Int, chapterId: String?) {
            val intent = Intent(context, SchoolDetailActivity::class.java)
            intent.putExtra(SchoolDetailFragment.COURSE_ID, courseId)
            // A null chapter becomes "0", which the fragment reads as the course page.
            intent.putExtra(SchoolDetailFragment.CHAPTER_ID, chapterId ?: "0")
            context.startActivity(intent)
        }
    }
}
