/*
 * Presents a profile screen with the last Google sign-in account's avatar and name, plus two tabs:
 * a four-column grid of saved emoji images and a settings panel. onCreate wires everything in
 * order: it reads the sign-in state, builds the tabs, attaches the adapter and then loads image
 * paths into the shared list. The settings actions share a store link, open the market page, open
 * a bottom feedback dialog, or sign out. Sign-out chains signOut, revokeAccess and finish through
 * completion listeners.
 */
package com.evmerio.diyemoji.creator

import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatButton
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import com.bumptech.glide.Glide
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.material.tabs.TabLayout
import com.evmerio.diyemoji.creator.adapter.AlbumAdapter2
import com.evmerio.diyemoji.creator.databinding.ActivityProfileBinding
import com.evmerio.diyemoji.creator.ultis.UltilsMethod
import java.io.File
import java.util.ArrayList
import java.util.Objects

class ProfileActivity : AppCompatActivity() {
    // view binding
    private var _binding: ActivityProfileBinding? = null
    /**
     * Valid only after onCreate inflates the binding; reading it earlier throws.
     */
    private val binding get() = _binding!!
    private var account: GoogleSignInAccount? = null
    private lateinit var mGoogleSignInClient: GoogleSignInClient
    private lateinit var adapter: AlbumAdapter2
    /**
     * TabLayout selects the first tab automatically when it is added, before the listener exists,
     * so tab1.select() below arrives as a reselect; this flag lets that first reselect paint the
     * highlight while later reselects change nothing.
     */
    private var isStart = true
    /**
     * Paths of saved emoji files, handed to AlbumAdapter2 and filled by getData.
     */
    private val list: MutableList<String> = ArrayList()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The window feature has to be requested before setContentView, which is why it precedes
        // inflation.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        _binding = ActivityProfileBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.back.setOnClickListener { finish() }
        checkSignIn()
        binding.tabLayout.addTab(binding.tabLayout.newTab().setText(getString(R.string.my_folder)))
        binding.tabLayout.addTab(binding.tabLayout.newTab().setText(getString(R.string.setting)))
        binding.tabLayout.setOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                // Tab 0 shows the emoji grid and any other position shows the settings panel.
                tab.view.background = ContextCompat.getDrawable(this@ProfileActivity,R.drawable.gradient_6)
                if (tab.position == 0) {
                    binding.rvEmoji.visibility = View.VISIBLE
                    binding.settingLayout.visibility = View.GONE
                } else {
                    binding.rvEmoji.visibility = View.GONE
                    binding.settingLayout.visibility = View.VISIBLE
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                tab.view.background = null
            }

            override fun onTabReselected(tab: TabLayout.Tab) {
                if (isStart){
                    isStart = false
                    tab.view.background = ContextCompat.getDrawable(this@ProfileActivity,R.drawable.gradient_6)
                }
            }
        })
        val tab1 = binding.tabLayout.getTabAt(0)
        tab1!!.select()

        adapter = AlbumAdapter2(this, list)
        binding.rvEmoji.layoutManager = GridLayoutManager(this@ProfileActivity, 4)
        binding.rvEmoji.adapter = adapter
        // Runs only after the adapter is created and attached, because getData notifies it for
        // each inserted path.
        getData()
        binding.share.setOnClickListener {
            val sendIntent = Intent()
            sendIntent.action = Intent.ACTION_SEND
            sendIntent.putExtra(
                Intent.EXTRA_TEXT,
                "https://play.google.com/store/apps/details?id=" + packageName
            )
            sendIntent.type = "text/plain"
            startActivity(Intent.createChooser(sendIntent, resources.getString(R.string.share_with_friend)))
        }
        binding.rate.setOnClickListener {
            startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + packageName)
                )
            )
        }
        binding.feedback.setOnClickListener{
            openFeedbackDialog()
        }
        binding.signOut.setOnClickListener{
            signOut()
        }
    }
    /**
     * Builds a full-width dialog anchored at the bottom with a transparent background, and
     * disables outside or back cancellation so it closes only through its cancel or send buttons.
     */
    private fun openFeedbackDialog() {
        val feedbackDialog = Dialog(this)
        feedbackDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        feedbackDialog.setContentView(R.layout.feedback_dialog)
        // If the dialog has no window, nothing is configured or shown.
        val window = feedbackDialog.window ?: return
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
        val windowAttribute = window.attributes
        windowAttribute.windowAnimations = R.style.DialogAnimation
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        windowAttribute.gravity = Gravity.BOTTOM
        window.attributes = windowAttribute
        val cancelFeedback: ImageView = feedbackDialog.findViewById(R.id.cancel_feedback)
        val input: EditText = feedbackDialog.findViewById(R.id.exp_input)
        val lengthInput: TextView = feedbackDialog.findViewById(R.id.length_input)
        val sendFeedback: AppCompatButton = feedbackDialog.findViewById(R.id.send_feedback)
        // Send starts disabled; the watcher enables it once the text reaches 20 characters
        // (newLength > 19), so 19 characters keeps it off and 20 turns it on, while the counter
        // shows the length against 300.
        sendFeedback.isEnabled = false
        cancelFeedback.setOnClickListener { feedbackDialog.dismiss() }
        input.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}
            override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}
            override fun afterTextChanged(editable: Editable) {
                val newLength: Int = input.text.length
                lengthInput.text = "$newLength/300"
                sendFeedback.isEnabled = newLength > 19
            }
        })
        // Sending opens the mail chooser with the typed text and dismisses the dialog.
        sendFeedback.setOnClickListener{
            UltilsMethod(this).sendFeedback(this, input.text.toString())
            feedbackDialog.dismiss()
        }
        feedbackDialog.setCancelable(false)
        feedbackDialog.show()
    }

    private fun getData(){
        // Images are read from the emoji folder under mix_emoji inside the shared Pictures
        // directory.
        val rootDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).toString() + "/mix_emoji/"
        val directory = File(rootDir + "emoji")
        try {
            // listFiles returns null when the folder is missing or cannot be read; requireNonNull
            // turns that into an exception caught below, which leaves the grid empty, and a
            // failure partway through keeps the paths already added.
            for (file in Objects.requireNonNull(directory.listFiles())) {
                list.add(file.path)
                adapter.notifyItemInserted(adapter.itemCount)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    private fun checkSignIn() {
        // Configure sign-in to request the user's ID, email address, and basic
        // profile. ID and basic profile are included in DEFAULT_SIGN_IN.
        val gso = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
            .requestEmail()
            .build()
        // Kept so signOut and revokeAccess can use the same client later.
        mGoogleSignInClient = GoogleSignIn.getClient(this, gso)
        // Check for existing Google Sign In account, if the user is already signed in
        // the GoogleSignInAccount will be non-null.
        account = GoogleSignIn.getLastSignedInAccount(this)
        // With no previous sign-in, the avatar and name keep their layout defaults.
        updateUI(account)
    }
     /**
      * Returns early on null, so after sign-out the avatar and name keep their last values until
      * the activity finishes.
      */
     private fun updateUI(account: GoogleSignInAccount?) {
        if (account == null)
            return
        Glide.with(this)
            .load(account.photoUrl)
            .circleCrop()
            .into(binding.avatar)
        binding.displayName.text = account.displayName
    }
    private fun signOut() {
        // revokeAccess starts only after the sign-out task completes, whether it succeeds or
        // fails, and the activity finishes once revocation completes.
        mGoogleSignInClient.signOut()
            .addOnCompleteListener {
                account = null
                updateUI(null)
                revokeAccess()
            }
    }

    private fun revokeAccess() {
        mGoogleSignInClient.revokeAccess()
            .addOnCompleteListener {
                finish()
            }
    }
}
