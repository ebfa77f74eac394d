/*
 * Runs a photo-editing screen built on the PhotoEditor library: a picture taken with the camera or
 * picked from the gallery becomes the source image, and the user draws shapes, erases, and adds
 * text, emoji, stickers and filters on top of it. The horizontal tool list reports each pick
 * through onToolClick, which opens a dialog or a panel for that tool. The dialogs report back
 * through the adapter callback interfaces this activity implements, and those callbacks apply the
 * change to the shared editor and ShapeBuilder. Saving writes a PNG to the public Pictures folder
 * with view clearing on; sharing writes one to the cache and hands it out through a FileProvider
 * Uri. Leaving with edits in the editor's cache goes through a confirm dialog that can start the
 * save flow.
 */
package com.evmerio.diyemoji.creator

import android.Manifest
import android.app.Dialog
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.provider.MediaStore
import android.util.Log
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.View.OnFocusChangeListener
import android.view.Window
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.EditText
import android.widget.ImageView
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.SeekBar.OnSeekBarChangeListener
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.ActivityCompat
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.google.firebase.analytics.FirebaseAnalytics
import com.evmerio.diyemoji.creator.adapter.ColorAdapter
import com.evmerio.diyemoji.creator.adapter.EmojiToolAdapter
import com.evmerio.diyemoji.creator.adapter.FilterAdapter
import com.evmerio.diyemoji.creator.adapter.StickerToolAdapter
import com.evmerio.diyemoji.creator.adapter.ToolAdapter
import com.evmerio.diyemoji.creator.callbacks.IColorAdapter
import com.evmerio.diyemoji.creator.callbacks.IFilterAdapter
import com.evmerio.diyemoji.creator.callbacks.IMarketAdapter
import com.evmerio.diyemoji.creator.callbacks.IStickerAdapter
import com.evmerio.diyemoji.creator.callbacks.IToolAdapter
import com.evmerio.diyemoji.creator.callbacks.Properties
import com.evmerio.diyemoji.creator.databinding.ActivityEditPictureBinding
import com.evmerio.diyemoji.creator.item.Tool
import com.evmerio.diyemoji.creator.ultis.AdsUtils
import com.evmerio.diyemoji.creator.ultis.PermissionManager
import com.evmerio.diyemoji.creator.ultis.UltilsMethod

import ja.burhanrashid52.photoeditor.OnPhotoEditorListener
import ja.burhanrashid52.photoeditor.PhotoEditor
import ja.burhanrashid52.photoeditor.PhotoEditor.OnSaveListener
import ja.burhanrashid52.photoeditor.PhotoFilter
import ja.burhanrashid52.photoeditor.SaveSettings
import ja.burhanrashid52.photoeditor.TextStyleBuilder
import ja.burhanrashid52.photoeditor.ViewType
import ja.burhanrashid52.photoeditor.shape.ShapeBuilder
import ja.burhanrashid52.photoeditor.shape.ShapeType

import java.io.File
import java.io.IOException

/**
 * One activity serves as the listener for the editor, the tool list, the emoji grid, the filter
 * strip, the colour strip, the sticker grid and the shape controls, so every dialog's result comes
 * back to a method here.
 */
class EditPictureActivity : AppCompatActivity(), OnPhotoEditorListener, IToolAdapter, IMarketAdapter,
    IFilterAdapter, IColorAdapter, IStickerAdapter, Properties {

    private var _binding: ActivityEditPictureBinding? = null
    /**
     * Throws if read before onCreate sets _binding, so no view access may happen earlier than
     * that.
     */
    private val binding get() = _binding!!

    /**
     * The two request codes tell the results apart in onActivityResult: 52 means a camera capture
     * written to file, and 53 means a gallery pick carried in the result Intent.
     */
    companion object {
        private const val CAMERA_REQUEST = 52
        private const val PICK_REQUEST = 53
    }

    private lateinit var mShapeBuilder: ShapeBuilder
    private lateinit var listTool: MutableList<Tool>
    private lateinit var toolAdapter: ToolAdapter
    private lateinit var emojiAdapter: EmojiToolAdapter
    private lateinit var stickerAdapter: StickerToolAdapter
    private lateinit var colorAdapter: ColorAdapter
    private lateinit var filterAdapter: FilterAdapter
    /**
     * Built once in initComponents. Most calls go through ?. so that a null editor skips the
     * action, while the back paths use requireNotNull and throw instead.
     */
    private var editor: PhotoEditor? = null
    private lateinit var textTool: EditText
    private lateinit var emojiDialog: Dialog
    private lateinit var shapeDialog: Dialog
    private lateinit var stickerDialog: Dialog
    /**
     * Points at this activity itself. The shape dialog's controls call through it, so
     * onShapePicked, onShapeSizeChanged and onOpacityChanged always land in the overrides below.
     */
    lateinit var mProperties: Properties
    /**
     * The last shape type picked. openShapeDialog uses it to pre-check the matching radio button,
     * and any type other than Brush, Line or Oval is shown as Rectangle.
     */
    private var shape: ShapeType = ShapeType.Brush
    /**
     * Brush size as a 0–100 seek bar value, starting at 50. Only the size seek bar updates it, so
     * each new shape dialog reopens at the last size.
     */
    private var brush = 50
    private var mCurrentPhotoPath: String? = null
    /**
     * Content Uri that the camera writes into. It is set before the capture starts and read in
     * onActivityResult, because the camera does not return the image in the result Intent when
     * EXTRA_OUTPUT is given.
     */
    private var file: Uri? = null
    private var adsUtils: AdsUtils? = null
    private lateinit var slideLeft: Animation
    private lateinit var slideRight: Animation
    /**
     * Opacity kept as a 0–100 percentage for the seek bar. The ShapeBuilder receives it rescaled
     * to 0–255.
     */
    var opacity = 100

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A camera capture outlives a recreation of this activity; its Uri is kept for the result.
        file = savedInstanceState?.getParcelable("file")
        _binding = ActivityEditPictureBinding.inflate(layoutInflater)
        // requestWindowFeature must come before setContentView, or the window refuses the feature.
        // Inflating the binding earlier is fine because it only builds views.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        getWindow().setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )

        setContentView(binding.root)
        val firebaseAnalytics = FirebaseAnalytics.getInstance(this)
        val bundle = Bundle()
        firebaseAnalytics.logEvent("EditPictureActivity", bundle)
        adsUtils = AdsUtils(this)
        // Holds on to this AdsUtils instance; a later successful save replaces it with a fresh
        // one.
        adsUtils!!.showAdsInterstitiaAd(this)
        AdsUtils(this).showBannerAds(this)

        // initComponents must run before initEvents, because the click handlers use the editor and
        // slideLeft, which are created there.
        initComponents()
        initEvents()
    }

    /**
     * Called after every new source bitmap. It stretches the source view to fill its parent and
     * centre-crops the picture into it.
     */
    private fun initViews() {
        binding.photoEditor!!.source.layoutParams =
            RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT
            )
        binding.photoEditor!!.source.scaleType = ImageView.ScaleType.CENTER_CROP
        binding.photoEditor!!.source.adjustViewBounds = true
    }

    private fun initEvents() {
        binding.back.setOnClickListener {
            // isCacheEmpty tells whether the editor has recorded any edits. An empty cache leaves
            // at once, and any edit routes through the confirm dialog instead.
            val isCacheEmpty = requireNotNull(editor) { "isCacheEmpty Expected" }.isCacheEmpty
            if (!isCacheEmpty) {
                openConfirmDialog()
            } else {
                finish()
            }
        }


        binding.undo.setOnClickListener { v: View? -> editor?.undo() }

        binding.redo.setOnClickListener { v: View? -> editor?.redo() }

        binding.pickImage.setOnClickListener { v ->
            val intent = Intent()
            intent.type = "image/*"
            intent.action = Intent.ACTION_GET_CONTENT
            startActivityForResult(
                Intent.createChooser(intent, "Select Picture"),
                PICK_REQUEST
            )
        }

        // On API 23 and above, the camera opens only when the runtime permission is already held.
        // Otherwise the permission is requested with code 12 and the camera is not opened on this
        // tap; below API 23 the permission is granted at install time, so the camera opens
        // directly.
        binding.camera.setOnClickListener { view: View? ->
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) if (PermissionManager.getIntance()
                    .hasCamera(this@EditPictureActivity)
            ) openCamera()
            else {
                val cameraPermission = ActivityCompat.checkSelfPermission(
                    this@EditPictureActivity,
                    Manifest.permission.CAMERA
                )
                if (cameraPermission != PackageManager.PERMISSION_GRANTED) {
                    requestPermissions(arrayOf(Manifest.permission.CAMERA), 12)
                }
            } else {
                openCamera()
            }
        }

        binding.save.setOnClickListener { v: View? ->
            showSaveDialog()
        }

        binding.share.setOnClickListener { v: View? -> showShareDialog() }

        // Slides the filter panel out and waits 350 ms before marking it GONE, so the exit
        // animation is seen before the view disappears.
        binding.cancelFilter.setOnClickListener { v: View? ->
            binding.filterLayout.startAnimation(slideLeft)
            Handler().postDelayed({ binding.filterLayout.visibility = View.GONE }, 350)
        }
    }

    /**
     * Does nothing when no app handles image capture, or when the target file cannot be created,
     * because photoFile then stays null.
     */
    private fun openCamera() {
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        // Ensure that there's a camera activity to handle the intent
        if (intent.resolveActivity(packageManager) != null) {
            // Create the File where the photo should go
            var photoFile: File? = null
            try {
                photoFile = createImageFile()
            } catch (ex: IOException) {
                // Error occurred while creating the File
                ex.printStackTrace()
            }
            // Continue only if the File was successfully created
            if (photoFile != null) {
                // The authority string has to match a FileProvider declared for this app, or
                // getUriForFile throws. The same authority is used again in shareFile.
                file = FileProvider.getUriForFile(
                    this,
                    "com.evmerio.diyemoji.creator.provider",
                    photoFile
                )
                intent.putExtra(MediaStore.EXTRA_OUTPUT, file)
                startActivityForResult(intent, CAMERA_REQUEST)
            }
        }
    }

    private fun initComponents() {
        slideLeft = AnimationUtils.loadAnimation(
            this,
            R.anim.slide_left
        )
        slideRight = AnimationUtils.loadAnimation(
            this,
            R.anim.slide_right
        )
        mProperties = this
        // Pinch-scalable text lets added text be resized with two fingers. The editor draws into
        // the PhotoEditorView from the layout.
        editor = PhotoEditor.Builder(this, binding.photoEditor)
            .setPinchTextScalable(true)
            .build()
        if (editor != null) editor!!.setOnPhotoEditorListener(this)
        // The tool order here is the order shown in the strip. The labels come from string
        // resources, while onToolClick matches fixed English type strings.
        listTool = ArrayList()
        listTool.add(
            Tool(
                R.drawable.ic_baseline_radio_button_unchecked_24,
                getString(R.string.shape)
            )
        )
        listTool.add(
            Tool(
                R.drawable.eraser,
                getString(R.string.eraser)
            )
        )
        listTool.add(
            Tool(
                R.drawable.text,
                getString(R.string.text)
            )
        )
        listTool.add(
            Tool(
                R.drawable.smile,
                getString(R.string.emoji)
            )
        )
        listTool.add(
            Tool(
                R.drawable.sticker,
                getString(R.string.sticker)
            )
        )
        listTool.add(
            Tool(
                R.drawable.filter,
                getString(R.string.filter)
            )
        )
        toolAdapter = ToolAdapter(this, listTool, this)
        binding.rvTool!!.layoutManager = LinearLayoutManager(
            this,
            LinearLayoutManager.HORIZONTAL,
            false
        )
        binding.rvTool.adapter = toolAdapter
        emojiAdapter = EmojiToolAdapter(this)
        // The filter and sticker adapters take this activity as their callback; the emoji adapter
        // is given only the context.
        filterAdapter = FilterAdapter(this, this)
        stickerAdapter = StickerToolAdapter(this, this)
        binding.rvFilterView
            .layoutManager = LinearLayoutManager(
            this,
            LinearLayoutManager.HORIZONTAL,
            false
        )
        binding.rvFilterView!!.adapter = filterAdapter
        // A single ColorAdapter is shared by the text and shape dialogs. Each dialog sets its type
        // before attaching it, and that type decides how onColorSelected applies the colour.
        colorAdapter = ColorAdapter(this, this)
    }

    /**
     * Matches exact strings. A type not listed here does nothing, and Eraser switches the editor
     * to eraser mode without opening a dialog.
     */
    override fun onToolClick(type: String) {
        when (type) {
            "Text" -> openToolTextDialog()
            "Emoji" -> openEmojiDialog()
            "Filter" -> {
                binding.title!!.setText(R.string.filter)
                showFilter()
            }
            "Sticker" -> openStickerDialog()
            "Eraser" -> {
                editor?.brushEraser()
                binding.title!!.setText(R.string.eraser)
            }
            "Shape" -> {
                editor?.setBrushDrawingMode(true)
                // The first pick of this tool creates the ShapeBuilder. The colour, opacity, size
                // and type callbacks all build on it, so none of them may run before this tool has
                // been chosen once.
                if (!::mShapeBuilder.isInitialized) mShapeBuilder = ShapeBuilder()
                editor?.setShape(mShapeBuilder)
                binding.title!!.setText(R.string.shape)
                openShapeDialog()
            }
        }
    }

    /**
     * Text colours go straight to the EditText of the open text dialog, which openToolTextDialog
     * stores in textTool. Shape colours close the shape dialog and then go through onColorChanged
     * into the ShapeBuilder.
     */
    override fun onColorSelected(colorCode: Int, type: String) {
        if (type == "text") textTool.setTextColor(colorCode)
        if (type == "shape") {
            shapeDialog.dismiss()
            mProperties.onColorChanged(colorCode)
        }
    }

    /**
     * The position indexes EmojiToolAdapter's shared emoji list. emojiDialog is set by
     * openEmojiDialog, so this callback assumes that dialog has been opened.
     */
    override fun OnItemClicked(position: Int) {
        editor?.addEmoji(EmojiToolAdapter.emojisList[position])
        binding.title!!.setText(getString(R.string.emoji))
        emojiDialog.dismiss()
    }

    /**
     * The filter applies to the whole source image, and the filter panel stays open so other
     * filters can be tried.
     */
    override fun onFilterSelected(photoFilter: PhotoFilter) {
        editor?.setFilterEffect(photoFilter)
    }

    /**
     * The sticker dialog closes before the bitmap is added as an image view on the editor.
     */
    override fun onStickClick(sticker: Bitmap) {
        stickerDialog.dismiss()
        editor?.addImage(sticker)
        binding.title!!.setText(getString(R.string.sticker))
    }

    private fun showFilter() {
        binding.filterLayout!!.visibility = View.VISIBLE
        binding.filterLayout!!.startAnimation(slideRight)
    }

    /**
     * Each of the shape callbacks changes one property on the same ShapeBuilder and hands it back
     * to the editor. Earlier choices of colour, size, opacity and type therefore carry over to
     * later ones.
     */
    override fun onColorChanged(colorCode: Int) {
        editor?.setShape(mShapeBuilder.withShapeColor(colorCode))
        binding.title!!.setText(R.string.brush)
    }

    override fun onOpacityChanged(opacity: Int) {
        editor?.setShape(mShapeBuilder.withShapeOpacity(opacity))
        binding.title!!.setText(R.string.brush)
    }

    /**
     * The seek bar value 0–100 is used directly as the brush size in the builder, and it is also
     * kept in brush for the next dialog.
     */
    override fun onShapeSizeChanged(shapeSize: Int) {
        editor?.setShape(mShapeBuilder.withShapeSize(shapeSize.toFloat()))
        binding.title!!.setText(R.string.brush)
        brush = shapeSize
    }

    override fun onShapePicked(shapeType: ShapeType) {
        editor?.setShape(mShapeBuilder.withShapeType(shapeType))
        shape = shapeType!!
    }

    /**
     * Required by OnPhotoEditorListener. Adding, removing, dragging, text edits and touches on the
     * source image cause no reaction here.
     */
    override fun onAddViewListener(viewType: ViewType, numberOfAddedViews: Int) {}
    override fun onRemoveViewListener(viewType: ViewType, numberOfAddedViews: Int) {}
    override fun onStartViewChangeListener(viewType: ViewType) {}
    override fun onStopViewChangeListener(viewType: ViewType) {}
    override fun onEditTextChangeListener(rootView: View, text: String, colorCode: Int) {}
    override fun onTouchSourceImage(event: MotionEvent) {}

    /**
     * Builds a new dialog each time and assigns it to shapeDialog, which onColorSelected later
     * dismisses. It fills the screen with a transparent background and sits at the bottom.
     */
    private fun openShapeDialog() {
        shapeDialog = Dialog(this@EditPictureActivity)
        shapeDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        shapeDialog.setContentView(R.layout.shape_tool_dialog)
        val window = shapeDialog.window ?: return
        window.setLayout(
            RelativeLayout.LayoutParams.MATCH_PARENT,
            RelativeLayout.LayoutParams.MATCH_PARENT
        )
        window.attributes.windowAnimations = R.style.DialogAnimation
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        val wlp = window.attributes
        wlp.gravity = Gravity.BOTTOM
        window.attributes = wlp
        val rvColor = window.findViewById<RecyclerView>(R.id.rv_color)
        val radioGroup = window.findViewById<RadioGroup>(R.id.radio_group)
        val seekBarBrush = window.findViewById<SeekBar>(R.id.seek_bar_brush)
        val brushSize = window.findViewById<TextView>(R.id.brush)
        val seekBarOpacity = window.findViewById<SeekBar>(R.id.seek_bar_opacity)
        val opacitySize = window.findViewById<TextView>(R.id.opacity)
        val parent = window.findViewById<ConstraintLayout>(R.id.parent)
        rvColor.layoutManager = LinearLayoutManager(
            this@EditPictureActivity,
            LinearLayoutManager.HORIZONTAL,
            false
        )
        // Tags colour picks from this dialog as "shape". The adapter is shared with the text
        // dialog, so this must be set before the list shows.
        colorAdapter.type = "shape"
        rvColor.adapter = colorAdapter
        seekBarBrush.max = 100
        seekBarOpacity.max = 100
        // Both bars are seeded from the stored values before their listeners are attached, so
        // seeding calls neither onShapeSizeChanged nor onOpacityChanged.
        seekBarBrush.progress = brush
        seekBarOpacity.progress = opacity
        brushSize.text = seekBarBrush.progress.toString() + " %"
        opacitySize.text = seekBarOpacity.progress.toString() + " %"
        // The listener is attached before the radio button is pre-checked below. The check
        // therefore fires it once and re-applies the stored shape: with shape = Oval,
        // check(radio_oval) calls onShapePicked(Oval). Any id other than brush, line or oval maps
        // to Rectangle.
        radioGroup.setOnCheckedChangeListener { radioGroup1: RadioGroup?, i: Int ->
            when (i) {
                R.id.radio_brush -> mProperties.onShapePicked(ShapeType.Brush)
                R.id.radio_line -> mProperties.onShapePicked(ShapeType.Line)
                R.id.radio_oval -> mProperties.onShapePicked(ShapeType.Oval)
                else -> mProperties.onShapePicked(ShapeType.Rectangle)
            }
        }
        when (shape) {
            ShapeType.Brush -> radioGroup.check(R.id.radio_brush)
            ShapeType.Line -> radioGroup.check(R.id.radio_line)
            ShapeType.Oval -> radioGroup.check(R.id.radio_oval)
            else -> radioGroup.check(R.id.radio_rectangle)
        }
        // A tap on the root layout outside the controls closes the dialog.
        parent.setOnClickListener { view1: View? -> shapeDialog.dismiss() }
        seekBarBrush.setOnSeekBarChangeListener(object : OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // fromUser keeps programmatic progress changes from pushing a size into the
                // builder.
                if (fromUser) {
                    brushSize.text = "$progress %"
                    mProperties.onShapeSizeChanged(progress)
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {}
            override fun onStopTrackingTouch(seekBar: SeekBar) {}
        })
        seekBarOpacity.setOnSeekBarChangeListener(object : OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                if (fromUser) {
                    opacitySize.text = "$progress %"
                    // Converts the percentage to the 0–255 alpha range with integer division. For
                    // example, 50 becomes 50 * 255 / 100 = 12750 / 100 = 127, and 100 becomes 255.
                    mProperties.onOpacityChanged(progress * 255 / 100)
                    opacity = progress
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {}
            override fun onStopTrackingTouch(seekBar: SeekBar) {}
        })

        shapeDialog.setCancelable(true)
        shapeDialog.show()
    }

    /**
     * This dialog is local, but its EditText is kept in textTool so that colour picks recolour it
     * while it is open. The text starts in the adapter's current colour.
     */
    private fun openToolTextDialog() {
        val dialog = Dialog(this)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.text_tool_dialog)
        val window = dialog.window ?: return
        window.setLayout(
            RelativeLayout.LayoutParams.MATCH_PARENT,
            RelativeLayout.LayoutParams.MATCH_PARENT
        )
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        val wlp = window.attributes
        wlp.gravity = Gravity.CENTER
        window.attributes = wlp
        val rvColor = window.findViewById<RecyclerView>(R.id.rv_color)
        val back = window.findViewById<ImageView>(R.id.back)
        val done = window.findViewById<TextView>(R.id.done)
        val text = window.findViewById<EditText>(R.id.text)
        text.setTextColor(colorAdapter.current)
        textTool = text
        // Once the field gains focus, the dialog's soft input mode asks for the keyboard. The
        // listener is set before requestFocus so that the first focus already triggers it.
        text.onFocusChangeListener = OnFocusChangeListener { view1: View, b: Boolean ->
            if (b) {
                val window1 = dialog.window!!
                window1.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)
            }
        }
        text.requestFocus()
        rvColor.layoutManager = LinearLayoutManager(
            this, LinearLayoutManager.HORIZONTAL, false
        )
        colorAdapter.type = "text"
        rvColor.adapter = colorAdapter
        back.setOnClickListener { view12: View? -> dialog.dismiss() }
        // Empty input leaves the dialog open and adds nothing. Otherwise the text is added at size
        // 20 in the adapter's current colour, which is the last colour picked in either dialog.
        done.setOnClickListener { view13: View? ->
            if (text.text.toString() != "") {
                val textStyleBuilder = TextStyleBuilder()
                textStyleBuilder.withTextColor(colorAdapter.current)
                textStyleBuilder.withTextSize(20f)
                editor?.addText(text.text.toString(), textStyleBuilder)
                binding.title!!.setText(R.string.text)
                dialog.dismiss()
            }
        }

        dialog.setCancelable(true)
        dialog.show()
    }

    /**
     * Creates a new bottom-anchored dialog each time and stores it for OnItemClicked to dismiss.
     * The emoji grid uses 5 columns.
     */
    private fun openEmojiDialog() {
        emojiDialog = Dialog(this@EditPictureActivity)
        emojiDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        emojiDialog.setContentView(R.layout.emoji_tool_dialog)
        val window = emojiDialog.window ?: return
        window.setLayout(
            RelativeLayout.LayoutParams.MATCH_PARENT,
            RelativeLayout.LayoutParams.MATCH_PARENT
        )
        window.attributes.windowAnimations = R.style.DialogAnimation
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        val wlp = window.attributes
        wlp.gravity = Gravity.BOTTOM
        window.attributes = wlp
        val rvEmoji = window.findViewById<RecyclerView>(R.id.rv_emoji)
        rvEmoji.layoutManager = GridLayoutManager(
            this@EditPictureActivity, 5
        )
        rvEmoji.adapter = emojiAdapter
        emojiDialog.setCancelable(true)
        emojiDialog.show()
    }

    /**
     * Reuses the emoji dialog layout and its RecyclerView, but sizes the window to its content and
     * fills a 3-column grid from the sticker adapter.
     */
    private fun openStickerDialog() {
        stickerDialog = Dialog(this@EditPictureActivity)
        stickerDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        stickerDialog.setContentView(R.layout.emoji_tool_dialog)
        val window = stickerDialog.window ?: return
        window.setLayout(
            RelativeLayout.LayoutParams.MATCH_PARENT,
            RelativeLayout.LayoutParams.WRAP_CONTENT
        )
        window.attributes.windowAnimations = R.style.DialogAnimation
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        val wlp = window.attributes
        wlp.gravity = Gravity.BOTTOM
        window.attributes = wlp
        val rvEmoji = window.findViewById<RecyclerView>(R.id.rv_emoji)
        rvEmoji.layoutManager = GridLayoutManager(
            this@EditPictureActivity, 3
        )
        rvEmoji.adapter = stickerAdapter
        stickerDialog.setCancelable(true)
        stickerDialog.show()
    }

    /**
     * On API 23 and above, the save runs only when both storage permissions are already held.
     * Otherwise each missing one is requested with code 2 for write or 3 for read, and this tap
     * does not save; below API 23 the save runs directly.
     */
    private fun showSaveDialog() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (PermissionManager.getIntance().hasWriteExternal(this@EditPictureActivity) &&
                PermissionManager.getIntance().hasReadExternal(this@EditPictureActivity)
            ) saveImage()
            else {
                if (!PermissionManager.getIntance().hasWriteExternal(this@EditPictureActivity)) {
                    val writePermission = ActivityCompat.checkSelfPermission(
                        this@EditPictureActivity,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                    )
                    if (writePermission != PackageManager.PERMISSION_GRANTED) {
                        requestPermissions(
                            arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), 2
                        )
                        Log.d("Gambi", "WRITE_EXTERNAL_STORAGE 2")
                    }
                }
                if (!PermissionManager.getIntance().hasReadExternal(this@EditPictureActivity)) {
                    val readPermission = ActivityCompat.checkSelfPermission(
                        this@EditPictureActivity,
                        Manifest.permission.READ_EXTERNAL_STORAGE
                    )
                    if (readPermission != PackageManager.PERMISSION_GRANTED) {
                        Log.d("Gambi", "READ_EXTERNAL_STORAGE 3")
                        requestPermissions(
                            arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE), 3
                        )
                    }
                }
            }
        } else {
            saveImage()
        }
    }

    /**
     * Requests the same permissions with the same codes as showSaveDialog, but the share itself
     * runs whether or not they are granted.
     */
    private fun showShareDialog() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (PermissionManager.getIntance().hasWriteExternal(this@EditPictureActivity) &&
                PermissionManager.getIntance().hasReadExternal(this@EditPictureActivity)
            ) shareFile()
            else {
                if (!PermissionManager.getIntance().hasWriteExternal(this@EditPictureActivity)) {
                    val writePermission = ActivityCompat.checkSelfPermission(
                        this@EditPictureActivity,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                    )
                    if (writePermission != PackageManager.PERMISSION_GRANTED) {
                        requestPermissions(
                            arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), 2
                        )
                        Log.d("Gambi", "WRITE_EXTERNAL_STORAGE 2")
                    }
                }
                if (!PermissionManager.getIntance().hasReadExternal(this@EditPictureActivity)) {
                    val readPermission = ActivityCompat.checkSelfPermission(
                        this@EditPictureActivity,
                        Manifest.permission.READ_EXTERNAL_STORAGE
                    )
                    if (readPermission != PackageManager.PERMISSION_GRANTED) {
                        Log.d("Gambi", "READ_EXTERNAL_STORAGE 3")
                        requestPermissions(
                            arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE), 3
                        )
                    }
                }
                // The shared copy goes to the app cache, which needs neither permission.
                shareFile()
            }
        } else {
            shareFile()
        }
    }

    /**
     * While the save runs, the progress view replaces the save button. Both callbacks restore the
     * button, so a failure also leaves the screen usable.
     */
    private fun saveImage() {
        binding.downloadProcess!!.visibility = View.VISIBLE
        binding.save.visibility = View.INVISIBLE
        // Files go into a mix_emoji folder under the public Pictures directory, created on first
        // use. Each name is the current time in milliseconds plus .png.
        val rootPath = Environment.getExternalStoragePublicDirectory(
            Environment.DIRECTORY_PICTURES
        ).toString() + "/mix_emoji"
        val root = File(rootPath)
        if (!root.exists()) {
            root.mkdirs()
        }
        // With clearing enabled, the added views are removed from the editor after saving.
        // Transparency keeps the PNG's alpha.
        val saveSettings = SaveSettings.Builder()
            .setClearViewsEnabled(true)
            .setTransparencyEnabled(true)
            .build()
        editor?.saveAsFile(
            rootPath + "/" + System.currentTimeMillis() + ".png", saveSettings,
            object : OnSaveListener {
                override fun onSuccess(imagePath: String) {
                    Toast.makeText(
                        this@EditPictureActivity,
                        this@EditPictureActivity.getString(R.string.save_success),
                        Toast.LENGTH_SHORT
                    ).show()
                    //Refresh Gallery
                    UltilsMethod(this@EditPictureActivity).refreshGallery(
                        this@EditPictureActivity, File(imagePath)
                    )
                    adsUtils = AdsUtils(this@EditPictureActivity)
                    adsUtils!!.showAdsInterstitiaAd(this@EditPictureActivity)
                    binding.downloadProcess!!.visibility = View.GONE
                    binding.save.visibility = View.VISIBLE
                }

                override fun onFailure(exception: Exception) {
                    Toast.makeText(
                        this@EditPictureActivity,
                        this@EditPictureActivity.getString(R.string.save_fail),
                        Toast.LENGTH_SHORT
                    ).show()
                    Log.d(
                        "bac", exception.message.toString()
                    )
                    binding.downloadProcess!!.visibility = View.GONE
                    binding.save.visibility = View.VISIBLE
                }
            })
    }

    /**
     * Writes the edited picture into the app cache. It shows the same progress view and hides the
     * same save button as saveImage.
     */
    private fun shareFile() {
        binding.downloadProcess!!.visibility = View.VISIBLE
        binding.save.visibility = View.INVISIBLE
        val rootPath = cacheDir.path
        val root = File(rootPath)
        if (!root.exists()) {
            root.mkdirs()
        }
        // Clearing is off here, so the user's edits stay on screen after sharing.
        val saveSettings = SaveSettings.Builder()
            .setClearViewsEnabled(false)
            .setTransparencyEnabled(true)
            .build()
        val path = rootPath + "/" + System.currentTimeMillis() + ".png"
        editor?.saveAsFile(path, saveSettings, object : OnSaveListener {
            override fun onSuccess(imagePath: String) {
                binding.downloadProcess!!.visibility = View.GONE
                binding.save.visibility = View.VISIBLE
                // Builds the share Uri from the locally built path rather than from imagePath. The
                // FileProvider grants the receiving app read access to a file kept in private
                // storage.
                val photoURI =
                    FileProvider.getUriForFile(
                        this@EditPictureActivity,
                        "com.evmerio.diyemoji.creator.provider",
                        File(path)
                    )
                val share = Intent(Intent.ACTION_SEND)
                share.putExtra(Intent.EXTRA_STREAM, photoURI)
                share.type = "image/png"
                startActivity(Intent.createChooser(share, "Share using"))
            }

            // A failed share only restores the button and shows no message.
            override fun onFailure(exception: Exception) {
                binding.downloadProcess!!.visibility = View.GONE
                binding.save.visibility = View.VISIBLE
            }
        })
    }


    @Throws(IOException::class)
    private fun createImageFile(): File {
        // Create an image file name
        val imageFileName = "JPEG_smiley_"
        // Uses the app-specific external Pictures directory. createTempFile puts random characters
        // between the prefix and the .jpg suffix, so repeated captures never reuse a name.
        val storageDir = getExternalFilesDir(
            Environment.DIRECTORY_PICTURES
        )
        val image = File.createTempFile(
            imageFileName,  /* prefix */
            ".jpg",  /* suffix */
            storageDir /* directory */
        )

        mCurrentPhotoPath = image.absolutePath
        return image
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Stores the camera target Uri so onCreate can restore it if the activity is recreated
        // while the camera app is in front.
        outState.putParcelable("file", file)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled or failed result changes nothing, and the current picture and edits stay as
        // they are.
        if (resultCode == RESULT_OK) {
            if (requestCode == CAMERA_REQUEST) {
                try {
                    // Glide decodes the captured image from the file Uri off the main thread. Only
                    // when it is ready are the added views cleared and the new picture set as the
                    // source, so older overlays never sit on a new picture.
                    Glide.with(this).asBitmap().load(file)
                        .into(object : SimpleTarget<Bitmap>() {
                            override fun onResourceReady(
                                resource: Bitmap, transition: Transition<in Bitmap>?
                            ) {
                                editor?.clearAllViews()
                                binding.photoEditor!!.source.setImageBitmap(resource)
                                initViews()
                            }
                        })
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            // The picked Uri is decoded synchronously with MediaStore, and that same bitmap is
            // what ends up on the source view.
            if (requestCode == PICK_REQUEST) {
                try {
                    var filePath: Uri? = null
                    if (data != null) {
                        filePath = data.data
                    }
                    val bitmap = MediaStore.Images.Media.getBitmap(contentResolver, filePath)
                    Glide.with(this).asBitmap().load(bitmap)
                        .into(object : SimpleTarget<Bitmap>() {
                            override fun onResourceReady(
                                resource: Bitmap, transition: Transition<in Bitmap>?
                            ) {
                                editor?.clearAllViews()
                                binding.photoEditor!!.source.setImageBitmap(bitmap)
                                initViews()
                            }
                        })
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * The dialog cannot be cancelled, so the user must choose. Exit finishes without saving, while
     * confirm starts the save flow and keeps the activity open.
     */
    private fun openConfirmDialog() {
        val dialog = Dialog(this)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.confirm_dialog)
        val window = dialog.window ?: return
        window.setLayout(
            RelativeLayout.LayoutParams.MATCH_PARENT,
            RelativeLayout.LayoutParams.WRAP_CONTENT
        )
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        val wlp = window.attributes
        wlp.gravity = Gravity.CENTER
        window.attributes = wlp
        val title = window.findViewById<TextView>(R.id.title)
        val content = window.findViewById<TextView>(R.id.content)
        val exit = window.findViewById<TextView>(R.id.exit)
        val confirm = window.findViewById<TextView>(R.id.confirm)
        title.text = getString(R.string.exit)
        content.text = getString(R.string.content_exit_edit_picture)
        exit.setOnClickListener { view: View? -> finish() }
        confirm.setOnClickListener { view: View? ->
            showSaveDialog()
            dialog.dismiss()
        }

        dialog.setCancelable(false)
        dialog.show()
    }

    /**
     * Uses the same edit check as the on-screen back button, so both exits behave the same way.
     */
    override fun onBackPressed() {
        val isCacheEmpty = requireNotNull(editor) { "isCacheEmpty Expected" }.isCacheEmpty
        if (!isCacheEmpty) {
            openConfirmDialog()
        } else {
            finish()
        }
    }


    /**
     * onResume runs on every return to the foreground, so the banner is requested again each time.
     */
    override fun onResume() {
        super.onResume()
        AdsUtils(this).showBannerAds(this)
    }
}
