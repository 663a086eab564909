/*
 * Renders a list of consent groups from a JSON array as RecyclerView rows and turns switch taps
 * into consent updates on the headless SDK. Each bind reads the group's JSON object, styles the
 * row from the shared PCUIProperty, sets the switch from the SDK's local purpose consent and
 * attaches fresh listeners. A tap runs onGroupConsentChanged first, because a CompoundButton
 * toggles before calling its click listener, and then onParentConsentClick, which carries the new
 * state down to child groups and SDK ids. A row tap opens a PCDetailsFragment. That fragment
 * reports back through onUiAction, which can rebind every row.
 */
package com.lansano.otpublishers.headless.cmp.ui.adapters

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.lansano.otpublishers.headless.R
import com.lansano.otpublishers.headless.Internal.Event.UIEvent
import com.lansano.otpublishers.headless.Internal.Event.UIEventListener
import com.lansano.otpublishers.headless.Internal.Helper.ExceptionLogger
import com.lansano.otpublishers.headless.Internal.Helper.GroupChildrenHelper
import com.lansano.otpublishers.headless.Internal.JsonUtils
import com.lansano.otpublishers.headless.Internal.Log.OTLogger
import com.lansano.otpublishers.headless.Internal.StringHelper
import com.lansano.otpublishers.headless.Public.DataModel.OTConfiguration
import com.lansano.otpublishers.headless.Public.OTPublishersHeadlessSDK
import com.lansano.otpublishers.headless.UI.Helper.TypefaceHelper
import com.lansano.otpublishers.headless.UI.Helper.ViewHelper
import com.lansano.otpublishers.headless.UI.UIEventCallback
import com.lansano.otpublishers.headless.UI.UIProperty.FontProperty
import com.lansano.otpublishers.headless.UI.UIProperty.PCUIProperty
import com.lansano.otpublishers.headless.UI.UIProperty.TextProperty
import com.lansano.otpublishers.headless.UI.mobiledatautils.DividerColorHelper
import com.lansano.otpublishers.headless.cmp.ui.datamodels.PCDataConfig
import com.lansano.otpublishers.headless.cmp.ui.fragments.PCDetailsFragment
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * groupList is read by position on each bind and on every consent callback, so its indexes must
 * stay in line with the items the adapter has reported.
 */
class PurposeGroupAdapter(
    private val context: Context,
    private val headlessSdk: OTPublishersHeadlessSDK,
    private val eventListener: UIEventListener?, private val uiCallback: UIEventCallback?,
    private val otConfiguration: OTConfiguration?,
    private var groupList: JSONArray, private val pcDataConfig: PCDataConfig
) : RecyclerView.Adapter<PurposeGroupAdapter.PurposeGroupViewHolder>(), UIEventCallback {
    /**
     * Replaced on every bind, so showGroupDetails opens whichever fragment the most recent bind
     * stored, not one kept per row.
     */
    private var detailsFragment: PCDetailsFragment? = null
    /**
     * These three are copied from uiProperty on each bind and read again later in
     * onGroupConsentChanged to recolor the switch after a toggle.
     */
    private var switchOnLabel: String? = null
    private var switchOffLabel: String? = null
    private var switchColor: String? = null
    private val uiProperty: PCUIProperty
    /**
     * Holds the views of a purpose group row
     */
    class PurposeGroupViewHolder(itemView: View) : RecyclerView.ViewHolder(
        itemView
    ) {
        /**
         * Looked up once when the row is inflated and reused each time the holder is recycled for
         * another group.
         */
        val groupNameView: TextView
        val vendorCountView: TextView
        val alwaysActiveView: TextView
        val consentSwitch: SwitchCompat
        val showMoreIcon: ImageView
        val dividerView: View

        init {
            alwaysActiveView = itemView.findViewById(R.id.alwaysActiveText)
            groupNameView = itemView.findViewById(R.id.group_name)
            vendorCountView = itemView.findViewById(R.id.group_vendor_count)
            consentSwitch = itemView.findViewById(R.id.consent_switch)
            showMoreIcon = itemView.findViewById(R.id.show_more)
            dividerView = itemView.findViewById(R.id.view3)
        }
    }

    /**
     * Show subgroup data once the particular parent's show/more icon is clicked
     */
    private fun showGroupDetails(position: Int, groupObj: JSONObject, v: View?) {
        // isAdded stops a second tap from showing the same fragment instance while it is already
        // on screen.
        if (!detailsFragment!!.isAdded) {
            val bundle = Bundle()
            bundle.putString("SUBGROUP_ARRAY", groupObj.toString())

            // Pass the position when the group has subgroups
            if (!JsonUtils.isNullOrEmpty(groupObj.optJSONArray("children"))) {
                // Only set when children is a non-empty array, so the details screen receives no
                // parent position for a group without subgroups.
                bundle.putInt("PARENT_POSITION", position)
            }
            detailsFragment!!.arguments = bundle
            // Hands over the companion-level JSONObject, which is shared by every adapter instance
            // and not copied.
            detailsFragment!!.groupData = sharedGroupData
            detailsFragment!!.show(
                (context as FragmentActivity).supportFragmentManager.beginTransaction()
                    .n(detailsFragment!!), "OT_PC_DETAILS"
            )
        }
    }

    init {
        // Captured once at construction; bindGroup reads its colors, labels and text styles for
        // every row.
        uiProperty = pcDataConfig.uiProperty
    }

    /**
     * Refreshes all rows for action type 4 and forwards the action to the callback
     */
    override fun onUiAction(actionType: Int) {
        // Rebinding the whole range makes each switch reread its state from
        // getPurposeConsentLocal, so changes made elsewhere, for example in the details fragment,
        // show up on the list.
        if (actionType == 4) {
            notifyItemRangeChanged(0, groupList.length())
        }
        // Forwarded for every action type, including 4, after any refresh.
        if (uiCallback != null) {
            uiCallback.onUiAction(actionType)
        }
    }

    override fun getItemCount(): Int {
        return groupList.length()
    }

    override fun onBindViewHolder(holder: PurposeGroupViewHolder, position: Int) {
        bindGroup(holder, position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PurposeGroupViewHolder {
        return PurposeGroupViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.ot_preference_center_item, parent, false)
        )
    }

    companion object {
        /**
         * JvmField exposes it as a plain static field to Java callers, with one object for the
         * whole process.
         */
        @JvmField
        var sharedGroupData = JSONObject()
    }

    /**
     * Typeface precedence is the configuration's mapped otFontFamily typeface, then fontFamily
     * created with the resolved style, then the resolved style applied to the view's current
     * typeface. Unlike applyVendorText, this sets the text directly and also takes visibility from
     * the model.
     */
    fun applyTextProperty(view: TextView, componentModel: TextProperty, text: String?) {
        view.text = text
        view.setTextColor(Color.parseColor(componentModel.textColor))
        // textSize is a string here; when it is null or empty the view keeps its current size.
        if (!StringHelper.isNullOrEmpty(componentModel.fontProperty.textSize)) {
            view.textSize = componentModel.fontProperty.textSize!!.toFloat()
        }
        ViewHelper.applyTextAlignment(
            view,
            componentModel.textAlignment
        )
        view.visibility = componentModel.visibility
        val fontProperty = componentModel.fontProperty
        var typeface: Typeface? = null
        // A configured otFontFamily only wins when the configuration is present and returns a
        // typeface for it; a null lookup falls through to the fontFamily branch.
        if (!StringHelper.isNullOrEmpty(fontProperty.otFontFamily) && otConfiguration != null) {
            typeface = otConfiguration.getOtTypeFaceMap(fontProperty.otFontFamily)
        }
        if (typeface != null) {
            view.typeface = typeface
        } else {
            val fontStyle = FontProperty.resolveStyle(view, fontProperty.fontStyle)
            if (!StringHelper.isNullOrEmpty(fontProperty.fontFamily)) {
                view.setTypeface(
                    Typeface.create(fontProperty.fontFamily, fontStyle)
                )
            } else {
                TypefaceHelper.applyStyle(view, fontStyle)
            }
        }
    }

    /**
     * Renders a group row and wires its consent switch and details click
     */
    fun bindGroup(holder: PurposeGroupViewHolder, position: Int) {
        try {
            // Listeners are removed first, so a bind that stops part-way leaves none of a recycled
            // row's previous group, and restoring isChecked below doesn't fire onGroupConsentChanged
            // and write consent back.
            holder.consentSwitch.setOnCheckedChangeListener(null)
            holder.consentSwitch.setOnClickListener(null)
            holder.itemView.setOnClickListener(null)
            // The row's data index comes from the holder, while the divider at the end uses the
            // position argument.
            val groupPosition = holder.adapterPosition
            val groupObj = groupList.getJSONObject(groupPosition)
            switchColor = uiProperty.switchColor
            switchOnLabel = uiProperty.switchOnLabel
            switchOffLabel = uiProperty.switchOffLabel
            val showMore = uiProperty.showMoreIcon
            // When no icon is configured, the recycled icon keeps whatever style it had before.
            if (!StringHelper.isNullOrEmpty(showMore)) {
                ViewHelper.applyIconStyle(
                    holder.showMoreIcon, showMore!!
                )
            }
            val parentId = groupObj.getString("groupId")
            val alwaysActiveText: TextProperty = uiProperty.alwaysActiveTextProperty
            applyTextProperty(
                holder.alwaysActiveView, alwaysActiveText,
                alwaysActiveText.text
            )
            val purposeTitleProperty: TextProperty = uiProperty.purposeItemTextProperty
            applyTextProperty(
                holder.groupNameView, purposeTitleProperty,
                groupObj.getString("groupName")
            )
            // optString with an empty default lets groups without vendor info skip the count
            // instead of throwing.
            val vendorLinkedInfo = groupObj.optString("vendorsLinkedInfo", "")
            if (!StringHelper.isNullOrEmpty(vendorLinkedInfo)) {
                holder.vendorCountView.visibility = View.VISIBLE
                val descriptionProperty: TextProperty = uiProperty.summaryTitleDescriptionTextProperty
                applyVendorText(
                    holder.vendorCountView, descriptionProperty,
                    vendorLinkedInfo
                )
            } else {
                // Clearing the text as well as hiding the view keeps an old group's count from
                // showing if the view is made visible again.
                holder.vendorCountView.text = ""
                holder.vendorCountView.visibility = View.GONE
            }
            DividerColorHelper.applyColor(uiProperty.dividerColor,
                holder.dividerView
            )
            // Logged for the first row only, so the divider color appears once per list rather
            // than once per row.
            if (holder.adapterPosition == 0) {
                OTLogger.log(
                    "OT_Automation", Log.DEBUG,
                    "setLineBreakColor PC List: " + uiProperty.dividerColor
                )
            }
            // Throws JSONException when consentToggleStatus is missing, which ends this bind in
            // the catch below.
            updateToggleVisibility(holder, groupPosition)
            holder.consentSwitch.contentDescription = uiProperty.consentSwitchDescription
            holder.groupNameView.labelFor = R.id.consent_switch
            // Only a stored value of 1 counts as on; 0 and -1 (not set) both leave the switch off.
            holder.consentSwitch.isChecked =
                headlessSdk.getPurposeConsentLocal(parentId) == 1
            if (headlessSdk.getPurposeConsentLocal(parentId) == 1) {
                ViewHelper.setSwitchColor(
                    context, holder.consentSwitch,  switchColor,
                    switchOnLabel
                )
            } else {
                ViewHelper.setSwitchColor(
                    context,
                    holder.consentSwitch,  switchColor,
                    switchOffLabel
                )
            }
            // When the user taps, the checked-change listener below runs first, then this one, so
            // onParentConsentClick sees the already toggled isChecked.
            holder.consentSwitch.setOnClickListener { v: View? ->
                    onParentConsentClick(
                        groupObj,
                        holder,
                        parentId,
                        v
                    )
            }
            holder.consentSwitch.setOnCheckedChangeListener { compoundButton: CompoundButton?, isChecked: Boolean ->
                    onGroupConsentChanged(
                        groupObj,
                        holder,
                        compoundButton,
                        isChecked
                    )
            }
            // A new fragment is built on each bind with the listener, configuration and data
            // config it needs before it can be shown.
            val fragment = PCDetailsFragment()
            val bundle = Bundle()
            bundle.putString("FRAGMENT_TAG", "OT_PC_DETAILS")
            fragment.arguments = bundle
            fragment.eventListener = eventListener
            fragment.otConfiguration = otConfiguration
            fragment.pcDataConfig = pcDataConfig
            detailsFragment = fragment
            // Lets the fragment call onUiAction on this adapter, which refreshes the list and
            // passes the action on.
            detailsFragment!!.adapterCallback = this
            detailsFragment!!.otPublishersHeadlessSDK = headlessSdk
            // The click captures this bind's groupPosition and groupObj, so a recycled row opens
            // the group it was last bound to.
            holder.itemView.setOnClickListener { v: View? ->
                    showGroupDetails(
                        groupPosition,
                        groupObj,
                        v
                )
            }
            // Example: with 5 groups only position 4 hides its divider.
            holder.dividerView.visibility =
                if (position != groupList.length() - 1) View.VISIBLE else View.GONE
        } catch (e: JSONException) {
            // A missing groupId, groupName or consentToggleStatus stops binding this row part-way.
            // The row keeps whatever was applied before the failure, without listeners.
            ExceptionLogger.log(e, StringBuilder("error in rendering groups "), "OneTrust", 6)
        }
    }
    /**
     * Updates groups consent based on the parent consent change
     */
    private fun onGroupConsentChanged(
        groupObj: JSONObject,
        holder: PurposeGroupViewHolder,
        button: CompoundButton?,
        isChecked: Boolean
    ) {
        try {
            // Reads the id from the captured JSON object instead of the holder, so the update goes
            // to the group the row was bound to.
            val groupId = groupObj.getString("groupId")
            // The purpose consent is stored before the UI event is sent, so a listener that reads
            // the SDK sees the new value.
            headlessSdk.updatePurposeConsent(
                groupId,
                isChecked
            )
            OTLogger.log(
                "OTCMP",
                Log.DEBUG,
                "updated consent of group : " + groupId + ":" + headlessSdk.getPurposeConsentLocal(
                    groupId
                )
            )
            val uiEvent = UIEvent(7)
            uiEvent.groupId = groupId
            // The event carries 1 or 0 from the switch, never the -1 not-set value.
            uiEvent.consentValue = if (isChecked) 1 else 0
            if (eventListener != null) {
                eventListener.onEvent(uiEvent)
            } else {
                OTLogger.log(
                    "OneTrust",
                    Log.ERROR,
                    "Error on sending UI events, listener set was found to be null.This could be because the activity has been recreated. \n Please set listener to get UI event callbacks."
                )
            }
            // Recolors with the on or off label to match the new state, using the values saved in
            // the fields during the last bind.
            if (isChecked) {
                ViewHelper.setSwitchColor(
                    context,
                    holder.consentSwitch,
                    switchColor,
                    switchOnLabel
                )
            } else {
                ViewHelper.setSwitchColor(
                    context,
                    holder.consentSwitch,
                    switchColor,
                    switchOffLabel
                )
            }
        } catch (e: JSONException) {
            ExceptionLogger.log(e, StringBuilder("error while updating parent "), "OneTrust", 6)
        }
    }

    /**
     * Updates subgroup consent value to the consent instance based on the parent consent change
     */
    private fun onParentConsentClick(
        groupObj: JSONObject,
        holder: PurposeGroupViewHolder,
        parentId: String,
        v: View?
    ) {
        try {
            // Without a children key only the parent's own SDK ids are updated below.
            if (groupObj.has("children")) {
                val subGroupArr = groupObj.getJSONArray("children")
                // Read from the switch, which has already toggled by the time the click listener
                // runs.
                val isChecked = holder.consentSwitch.isChecked
                for (j in 0 until subGroupArr.length()) {
                    val groupObject = subGroupArr.getJSONObject(j)
                    val groupId = groupObject.getString("groupId")
                    // optInt gives 0 for a missing status, so such a child counts as togglable;
                    // only negative values skip it. Example: statuses 1, 2 and -1 update the first
                    // two children and skip the third.
                    if (groupObject.optInt("consentToggleStatus") > -1) {
                        // Each child's SDK ids are updated before that child's purpose consent,
                        // matching the parent order of SDK ids last.
                        val children = GroupChildrenHelper(context).getChildren(groupId)
                        for (i in 0 until children.length()) {
                            headlessSdk.updateSDKConsentStatus(
                                children[i].toString(),
                                isChecked
                            )
                        }
                        headlessSdk.updatePurposeConsent(
                            groupId,
                            isChecked
                        )
                    }
                }
            }
            // The parent's own purpose consent was already written by onGroupConsentChanged; only
            // its SDK ids are set here.
            val isChecked = holder.consentSwitch.isChecked
            val helper = GroupChildrenHelper(context)
            val array = helper.getChildren(parentId)
            for (i in 0 until array.length()) {
                headlessSdk.updateSDKConsentStatus(
                    array[i].toString(), isChecked
                )
            }
        } catch (e: JSONException) {
            ExceptionLogger.log(e, StringBuilder("error in setting subgroup consent parent "), "OneTrust", 6)
        }
    }

    /**
     * Differs from applyTextProperty in two ways: the text goes through ViewHelper.setText with
     * the context, and visibility is left to the caller, which sets VISIBLE first.
     */
    fun applyVendorText(
        view: TextView,
        componentModel: TextProperty,
        description: String?
    ) {
        ViewHelper.setText(context, view, description)
        view.setTextColor(Color.parseColor(componentModel.textColor))
        val fontProperty = componentModel.fontProperty
        // Same rule as in applyTextProperty: an empty or null size keeps the current text size.
        if (!StringHelper.isNullOrEmpty(fontProperty.textSize)) {
            view.textSize = fontProperty.textSize!!.toFloat()
        }
        ViewHelper.applyTextAlignment(
            view,
            componentModel.textAlignment
        )
        var typeface: Typeface? = null
        // Same typeface precedence as applyTextProperty: mapped otFontFamily first, then
        // fontFamily with the resolved style, then the style alone.
        if (!StringHelper.isNullOrEmpty(fontProperty.otFontFamily) && otConfiguration != null) {
            typeface = otConfiguration.getOtTypeFaceMap(fontProperty.otFontFamily)
        }
        if (typeface != null) {
            view.typeface = typeface
        } else {
            val fontStyle = FontProperty.resolveStyle(view, fontProperty.fontStyle)
            if (!StringHelper.isNullOrEmpty(fontProperty.fontFamily)) {
                view.setTypeface(
                    Typeface.create(fontProperty.fontFamily, fontStyle)
                )
            } else {
                TypefaceHelper.applyStyle(view, fontStyle)
            }
        }
    }
    @Throws(JSONException::class)
    fun updateToggleVisibility(
        holder: PurposeGroupViewHolder,
        groupPosition: Int
    ) {
        // A status of 2 means the switch is replaced by the always-active label.
        if (groupList.getJSONObject(groupPosition)
                .getInt("consentToggleStatus") == 2
        ) {
            holder.consentSwitch.visibility = View.GONE
            holder.alwaysActiveView.visibility = View.VISIBLE
        } else {
            // INVISIBLE rather than GONE keeps the label's space, so rows with and without a
            // switch keep the same layout.
            holder.alwaysActiveView.visibility = View.INVISIBLE
            // Statuses 0 and 1 show the switch; any negative status hides both the switch and the
            // label.
            if (groupList.getJSONObject(groupPosition)
                    .getInt("consentToggleStatus") > -1
            ) {
                holder.consentSwitch.visibility = View.VISIBLE
            } else {
                holder.consentSwitch.visibility = View.GONE
            }
        }
    }
}
