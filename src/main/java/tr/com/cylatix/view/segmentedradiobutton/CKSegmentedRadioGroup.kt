package tr.com.cylatix.view.segmentedradiobutton

import android.content.Context
import android.util.AttributeSet
import android.widget.RadioGroup

/**
 * A RadioGroup whose buttons form a segmented tab bar; the layout gives the segments their look.
 */
class CKSegmentedRadioGroup(context: Context, attrs: AttributeSet?) : RadioGroup(context, attrs)
