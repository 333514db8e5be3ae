/*
 * Holds the resolved style values of one CSS entry, which may be bound to a theme, and connects
 * them lazily to a StyleDefaults context. Every style property getter calls checkContextInit
 * first, so the context's init(this) runs once before the first value is read. Assigning
 * styleSetContext clears that guard, so the next read runs init against the new context. The
 * count, data map, timestamp and CSS text come from the context and fall back to 0 or null without
 * one. Background-related setters raise the hasBackground flag, onChange restamps changeId, and
 * the clone methods return shallow copies.
 */
package com.velreren.qyui.style

import android.os.SystemClock
import android.text.TextUtils
import androidx.annotation.Keep
import app.style.StyleDefaults
import app.style.types.*
import style.api.StyleSource
import java.io.Serializable

/**
 * css样式集合
 */
@Keep
class StyleSet @JvmOverloads constructor(
    cssName: String = ""
) : Serializable, Cloneable {
    /**
     * Runs the primary constructor first and then stores the theme; a null or empty theme leaves
     * getName returning the bare CSS name and isFixedTheme false.
     */
    constructor(cssName: String, themeName: String?) : this(cssName) {
        this.themeName = themeName
    }

    /**
     * Base name without the theme suffix; after construction only clone(cssName) replaces it, and
     * only on the copy.
     */
    private var name: String = cssName

    @Keep
    var themeName: String? = null
        /**
         * Private setter: only the two-argument constructor assigns the theme and clones copy it,
         * so it stays fixed for the life of a set.
         */
        private set

    fun getName(): String {
        // Builds the public name: with name "btn" and themeName "dark" this gives
        // "btn:themeName_dark"; with a null or empty theme it gives "btn" unchanged.
        return if (!TextUtils.isEmpty(themeName)) "$name:themeName_$themeName" else name
    }


    /**
     * With no context attached the count is 0 and styleSetMap below is null rather than an empty
     * map, so callers must null-check the map.
     */
    val styleCount: Int
        get() = if (styleSetContext == null) 0 else styleSetContext!!.size
    val styleSetMap: Map<String, Any?>?
        get() = if (styleSetContext == null) null else styleSetContext!!.data

    private fun checkContextInit() {
        // Guards init so it runs at most once per attached context; a context attached later only
        // gets init run because the styleSetContext setter clears this flag.
        if (hasInitVisitContext) {
            return
        }
        // The flag is raised before init(this) runs, so any property getter that init calls on
        // this set returns its raw field instead of recursing into init. With no context the flag
        // still becomes true and nothing is initialised.
        hasInitVisitContext = true
        if (null != styleSetContext) {
            styleSetContext!!.init(this)
        }
    }

    /**
     * Lets callers force the once-only context init up front instead of waiting for the first
     * property read.
     */
    fun checkInit() {
        checkContextInit()
    }

    @Throws(CloneNotSupportedException::class)
    public override fun clone(): StyleSet {
        // Object.clone makes a shallow copy: the clone shares styleSetContext and every style
        // object with this set. It also copies hasInitVisitContext, changeId and hasBackground as
        // they are, so the copy runs init only if the original had not yet done so or a new
        // context is assigned to it.
        return super.clone() as StyleSet
    }

    @Throws(CloneNotSupportedException::class)
    fun clone(cssName: String): StyleSet {
        // Only the base name changes on the copy; themeName is copied too, so the copy's getName
        // still appends the theme suffix when one is set.
        val set = clone()
        set.name = cssName
        return set
    }

    /**
     * Same value as getName, including any theme suffix.
     */
    val cssName: String
        get() = getName()

    fun getTimeStamp(): Long {
        // 0 without a context; otherwise the context's timeStamp, which is kept apart from the
        // changeId that onChange sets.
        return if (styleSetContext == null) 0 else styleSetContext!!.timeStamp
    }

    /**
     * 判断是否配置了背景样式
     */
    @Keep
    private var hasBackground = false
    /**
     * Reports whether any background-related setter has run. Each such setter raises the flag even
     * when assigned null, nothing in this class lowers it again, and a clone copies it.
     */
    @Keep
    fun hasBackground(): Boolean {
        return hasBackground
    }
    /**
     * True exactly when getName appends the theme suffix, since both test themeName with
     * TextUtils.isEmpty.
     */
    val isFixedTheme: Boolean
        get() = !TextUtils.isEmpty(themeName)


    companion object {
        private const val serialVersionUID = 1L
    }

    /**
     * 0 until onChange first runs, then the SystemClock.uptimeMillis value of the latest change.
     * It does not decrease within one boot, but two changes in the same millisecond share an id
     * and the value restarts after a reboot.
     */
    var changeId: Long = 0
        private set

    /**
     * Once-only guard for checkContextInit; only the styleSetContext setter clears it.
     */
    private var hasInitVisitContext = false
    /**
     * 发生变更时更新changeId
     * @param source
     */
    fun onChange(source: StyleSource) {
        changeId = SystemClock.uptimeMillis();
    }

    //region System Styles

    var version: Int = 0
        get() {
            // Every style getter in this class follows this pattern: trigger the once-only context
            // init, then return the stored field. A read before any context is attached therefore
            // returns the plain default and still marks init as done.
            checkContextInit()
            return field
        }
    var padding: CompositeBaseStyle? = null
        get() {
            checkContextInit()
            return field
        }
    var width: ClipStyle? = null
        get() {
            checkContextInit()
            return field
        }
        set(value) { field = value }
    var height: FrameStyle? = null
        get() {
            checkContextInit()
            return field
        }
        set(value) { field = value }
    var margin: ExtendedCompositeStyle? = null
        get() {
            checkContextInit()
            return field
        }
        set(value) { field = value }
    var minWidth: FillStyle? = null
        get() {
            checkContextInit()
            return field
        }
        set(value) {}
    var maxWidth: ScaleStyle? = null
        get() {
            checkContextInit()
            return field
        }
        set(value) {}
    var shadowPadding: TextStyle? = null
        get() {
            checkContextInit()
            return field
        }
        set(value) {}
    var gradientAngle: MaxLinesStyle? = null
        get() {
            checkContextInit()
            return field
        }
        set(value) {}
    var touchPadding: GroupStyle? = null
        get() {
            checkContextInit()
            return field
        }
        set(value) {}
    var borderGradientAngle: IntegerPairStyle? = null
        get() {
            checkContextInit()
            return field
        }
        set(value) {}
    //endregion

    var backgroundColor: BackgroundColorStyle? = null
        get() {
            checkContextInit()
            return field
        }
        set(value) {
            // Assigning any value, null included, marks the set as having a background for
            // hasBackground().
            field = value
            hasBackground = true
        }
    var backgroundGradient: BackgroundGradientStyle? = null
        get() {
            checkContextInit()
            return field
        }
        set(value) {
            field = value
            hasBackground = true
        }
    var backgroundPressedColor: BorderStyle? = null
        get() {
            checkContextInit()
            return field
        }
        set(value) {
            field = value
            hasBackground = true
        }
    var backgroundPressedRippleColor: MarginStyle? = null
        get() {
            checkContextInit()
            return field
        }
        set(value) {
            hasBackground = true
        }
    var backgroundSelectedColor: WidthStyle? = null
        get() {
            checkContextInit()
            return field
        }
        set(value) {
            hasBackground = true
        }
    var backgroundShadow: BackgroundShadowStyle? = null
        get() {
            checkContextInit()
            return field
        }
        set(value) {
            // This setter stores the value before it marks the background.
            field = value
            hasBackground = true
        }

    var borderRadius: ContainerStyle? = null
        get() {
            checkContextInit()
            return field
        }
        set(value) {
            field = value
            hasBackground = true
        }
    var pressBorderColor: ShapeStyle? = null
        get() {
            checkContextInit()
            return field
        }
        set(value) {
            hasBackground = true
        }
    var pressBorderWidth: SpacingStyle? = null
        get() {
            checkContextInit()
            return field
        }
        set(value) {
            hasBackground = true
        }
    var pressBorderRadius: LayoutStyle? = null
        get() {
            checkContextInit()
            return field
        }
        set(value) {
            hasBackground = true
        }
    var borderColor: BaseIntegerStyle? = null
        get() {
            checkContextInit()
            return field
        }
        set(value) {
            field = value
            hasBackground = true
        }
    var borderWidth: BaseCompositeStyle? = null
        get() {
            checkContextInit()
            return field
        }
        set(value) {
            field = value
            hasBackground = true
        }
    var startColor: OrderStyle? = null
        get() {
            checkContextInit()
            return field
        }
        set(value) {
            hasBackground = true
        }
    var endColor: ElevationStyle? = null
        get() {
            checkContextInit()
            return field
        }
        set(value) {
            field = value
            hasBackground = true
        }
    var borderEndColor: RadiusStyle? = null
        get() {
            checkContextInit()
            return field
        }
        set(value) {
            hasBackground = true
        }
    var borderStartColor: MinSizeStyle? = null
        get() {
            checkContextInit()
            return field
        }
        set(value) {
            hasBackground = true
        }
    var pressedColor: PaddingStyle? = null
        get() {
            checkContextInit()
            return field
        }
        set(value) {}
    var selectedColor: HeightStyle? = null
        get() {
            checkContextInit()
            return field
        }
        set(value) {}
    var borderLine: RawStyle? = null
        get() {
            checkContextInit()
            return field
        }
        /**
         * Private setter: only code inside this class can assign borderLine, while reads still run
         * the init check.
         */
        private set
    var pressAlpha: PressAlphaStyle? = null
        get() {
            checkContextInit()
            return field
        }
        set(value) {}
    var color: ColorStyle? = null
        get() {
            checkContextInit()
            return field
        }
        set(value) {
            field = value
        }

    // region Font Styles
    var fontColor: GapStyle? = null
        get() {
            checkContextInit()
            return field
        }
        set(value) { field = value }
    var fontSize: VisibilityStyle? = null
        get() {
            checkContextInit()
            return field
        }
        set(value) { field = value }
    var fontFamily: StringStyle? = null
        get() {
            checkContextInit()
            return field
        }
        set(value) {}
    var fontStyle: LineStyle? = null
        get() {
            checkContextInit()
            return field
        }
        set(value) {}
    var fontWeight: ColorIntStyle? = null
        get() {
            checkContextInit()
            return field
        }
        set(value) {}
    var textAlign: TintStyle? = null
        get() {
            checkContextInit()
            return field
        }
        set(value) {}
    var textMaxLines: GravityStyle? = null
        get() {
            checkContextInit()
            return field
        }
        set(value) {}
    var textShadow: ChainStyle? = null
        get() {
            checkContextInit()
            return field
        }
        set(value) {}
    var textDecoration: ContentStyle? = null
        get() {
            checkContextInit()
            return field
        }
        set(value) {}
    var textLineSpace: BoxStyle? = null
        get() {
            checkContextInit()
            return field
        }
        set(value) {}
    var textLines: ShadowColorStyle? = null
        get() {
            checkContextInit()
            return field
        }
        set(value) {}
    var textGradient: EnabledStyle? = null
        get() {
            checkContextInit()
            return field
        }
        set(value) {}
    var includeFontPadding: BorderWidthStyle? = null
        get() {
            checkContextInit()
            return field
        }
        set(value) {}


    //endregion
    var align: GenericStyle? = null
        get() {
            // The default setter stores assignments directly; only reads go through the init
            // check.
            checkContextInit()
            return field
        }
    var innerAlign: TransformStyle? = null
        get() {
            checkContextInit()
            return field
        }
        set(value) {}
    var id: Int = 0
        get() {
            // Reading id also triggers the context init; it stays 0 until assigned.
            checkContextInit()
            return field
        }

    //region QYScale style properties
    var imageScaleType: ScaleTypeStyle? = null
        get() {
            checkContextInit()
            return field
        }
        set(value) {}
    var videoScaleType: TitleStyle? = null
        get() {
            checkContextInit()
            return field
        }
        set(value) {}
    //endregion


    //region flexbox css
    var flexDisplayStyle: DisplayStyle? = null
        get() {
            checkContextInit()
            return field
        }
        set(value) { field = value }
    var flexPositionType: PositionStyle? = null
        get() {
            checkContextInit()
            return field
        }
        set(value) {}
    var flexPositionLeft: PositionLeftStyle? = null
        get() {
            checkContextInit()
            return field
        }
        set(value) {}
    var flexPositionTop: PositionTopStyle? = null
        get() {
            checkContextInit()
            return field
        }
        set(value) {}
    var flexPositionRight: PositionRightStyle? = null
        get() {
            checkContextInit()
            return field
        }
        set(value) {}
    var flexPositionBottom: PositionBottomStyle? = null
        get() {
            checkContextInit()
            return field
        }
        set(value) {}
    var flexMinHeight: AnyValueStyle? = null
        get() {
            checkContextInit()
            return field
        }
        set(value) {}
    var flexMaxHeight: DataStyle? = null
        get() {
            checkContextInit()
            return field
        }
        set(value) {}
    var flexDirectionStyle: FlexDirectionStyle? = null
        get() {
            checkContextInit()
            return field
        }
        set(value) {}
    var flexWrapStyle: WrapStyle? = null
        get() {
            checkContextInit()
            return field
        }
        set(value) {}
    var flexOverFlowStyle: OverflowStyle? = null
        get() {
            checkContextInit()
            return field
        }
        set(value) {}
    var flexAlignItem: AlignSelfStyle? = null
        get() {
            checkContextInit()
            return field
        }
        set(value) {}
    var flexAlignContent: AlignItemsStyle? = null
        get() {
            checkContextInit()
            return field
        }
        set(value) {}
    var flexAlignSelf: AlignContentStyle? = null
        get() {
            checkContextInit()
            return field
        }
        set(value) {}
    var flexJustifyContentStyle: JustifyContentStyle? = null
        get() {
            checkContextInit()
            return field
        }
        set(value) {}
    var flexGrowStyle: RotationStyle? = null
        get() {
            checkContextInit()
            return field
        }
        set(value) {}
    var flexShrinkStyle: AlphaStyle? = null
        get() {
            checkContextInit()
            return field
        }
        set(value) {}
    var flexOrderStyle: FlexOrderStyle? = null
        get() {
            checkContextInit()
            return field
        }
        set(value) {}
    var flexBasisStyle: OverlayStyle? = null
        get() {
            checkContextInit()
            return field
        }
        set(value) {}
    var flexAspectRatioStyle: OpacityStyle? = null
        get() {
            checkContextInit()
            return field
        }
        set(value) {}

    //endregion

    //region gradient
    /**
     * 渐变中心点（x）
     */
    var gradientCenterX: FlexGrowStyle? = null
        get() {
            checkContextInit()
            return field
        }
        set(value) {}
    /**
     * 渐变中心点（y）
     */
    var gradientCenterY: FlexShrinkStyle? = null
        get() {
            checkContextInit()
            return field
        }
        set(value) {}

    //endregion
    internal var styleSetContext: StyleDefaults? = null
        set(value) {
            field = value
            // The guard is cleared on every assignment, even of the same context or null, so the
            // next property read calls init again against whatever context is now attached.
            hasInitVisitContext = false
        }

    /**
     * @return css文本
     */
    var cssText: String? = null
        get() = if (styleSetContext == null) null else styleSetContext!!.originData
        set(cssText) {
            // Reads come from the context's originData, or null with no context, not from this
            // backing field; the equality check only skips storing text that matches what was last
            // assigned here.
            if (cssText == field) {
                return
            }
            field = cssText
        }
}
