/*
 * Turns a skin ID into a full set of board image IDs for the backgammon view. Every create method
 * follows one pattern: take a new BGResources, assign drawable IDs to its side, overlay,
 * separator, box, cell and piece fields, and return it. The static fields run those builders, so
 * all DortaliaSkin instances share the same objects, and getResources only chooses among them. A
 * field that a builder does not assign keeps whatever a new BGResources holds, which is how
 * useBoxTextStroke and backgroundDraw differ between skins.
 */
package elmelio.backgammon.dortalia;

import elmelio.ui.backgammon.BGBaseSkin;
import elmelio.ui.backgammon.BGResources;

/**
 * Board skins for Dortalia. Each skin is one BGResources object built once when the class loads.
 * getResources picks one of them by the inherited SkinResourceID.
 */
public class DortaliaSkin extends BGBaseSkin {

    /**
     * Static initializers run in declaration order when the class is first initialized, so each
     * builder below runs once, before any getResources call. getResources returns these references
     * themselves. A caller that changes a field of a returned set therefore changes it for every
     * DortaliaSkin instance that maps to the same skin ID. The fields are not final, so
     * reassigning one swaps the set for all instances too.
     */
    protected static BGResources redRes = createRedRes();
    protected static BGResources blueRes = createBlueRes();
    protected static BGResources greenRes = createGreenRes();
    protected static BGResources grayRes = createGrayRes();
    protected static BGResources mermaidRes = createMermaidRes();
    protected static BGResources woodenRes = createWoodenRes();
    protected static BGResources lwoodenRes = createLWoodenRes();
    protected static BGResources lwooden2Res = createLWooden2Res();
    protected static BGResources helloweenRes = createHelloweenRes();
    protected static BGResources lwoodenFullRes = createLWoodenFullRes();

    /**
     * Builds the set for the skin_lwood_full ID. It puts one side image on both sides, and one top
     * image and one bottom image in the cell fields of both colors. Its pieces use the ch_plastic
     * drawables, and it is the only builder that sets useBoxTextStroke and backgroundDraw.
     */
    protected static BGResources createLWoodenFullRes() {
        BGResources res = new BGResources();

        res.newGameWhite	= R.drawable.figure_marmur_white_lighted;
        res.newGameBlack	= R.drawable.figure_marmur_black_lighted;

        res.leftSide		= R.drawable.bg_lwooden_side_sun;
        res.rightSide		= R.drawable.bg_lwooden_side_sun;
        res.middleDraw	    = R.drawable.separator_transparent_6;
        res.boxTopDraw		= R.drawable.box_lwooden_bordered_new_4;
        res.boxBottomDraw	= R.drawable.box_lwooden_bordered_new_4;
        res.leftSideOverlay     = R.drawable.side_side_overlay_new;
        res.rightSideOverlay    = R.drawable.side_side_overlay_new;
        res.cellWTop	 	= R.drawable.cell_lbrown_top_5_3;
        res.cellBTop		= R.drawable.cell_lbrown_top_5_3;
        res.cellWBottom	 	= R.drawable.cell_lbrown_bottom_5_3;
        res.cellBBottom		= R.drawable.cell_lbrown_bottom_5_3;

        res.wBitmap	= R.drawable.ch_plastic_white;
        res.wABitmap = R.drawable.ch_plastic_white_active;
        res.bBitmap	= R.drawable.ch_plastic_black;
        res.bABitmap = R.drawable.ch_plastic_black_active;

        res.wBitmapSlim	= R.drawable.marmur_figure_white_flat;
        res.bBitmapSlim	= R.drawable.marmur_figure_black_flat;

        // Assigns the transparent drawable to both box figure fields, where the other nine
        // builders assign gadget figure images.
        res.boxTopFigureDraw = R.drawable.transparent;
        res.boxBottomFigureDraw = R.drawable.transparent;

        res.boxATopDraw = R.drawable.box_activation_2;
        res.boxABottomDraw = R.drawable.box_activation_2;

        // Only this builder sets useBoxTextStroke; the other nine leave it at the value a new
        // BGResources starts with.
        res.useBoxTextStroke    = true;

        res.cellActiveTop = R.drawable.cell_top_box_active;
        res.cellActiveBottom = R.drawable.cell_bottom_box_active;

        // backgroundDraw is also assigned only here, so the other skins keep the initial
        // BGResources value for it.
        res.backgroundDraw = R.drawable.board_new_2_2;

        return res;
    }

    /**
     * Builds the set returned for the h_2 skin ID. It is one of three builders, with
     * createMermaidRes and createLWooden2Res, that give the left and right sides different images.
     * Its piece fields use the pumpkin drawables, while the slim pieces stay the marble ones
     * shared with the other sets.
     */
    protected static BGResources createHelloweenRes() {
        BGResources res = new BGResources();

        res.newGameWhite	= R.drawable.white_pumpkin_2;
        res.newGameBlack	= R.drawable.black_pumpkin_4;

        res.leftSide		= R.drawable.h_2;
        res.rightSide		= R.drawable.h_3;
        res.middleDraw	    = R.drawable.separator_3;
        res.boxTopDraw		= R.drawable.box_dark_blue;
        res.boxBottomDraw	= R.drawable.box_dark_blue;
        res.leftSideOverlay     = R.drawable.side_overlay;
        res.rightSideOverlay    = R.drawable.side_overlay;
        // Same pairing as the red set: cellWTop and cellBBottom take the light variants, and
        // cellBTop and cellWBottom take the plain ones.
        res.cellWTop	 	= R.drawable.cell_tblue_top_light_2;
        res.cellBTop		= R.drawable.cell_tblue_top_2;
        res.cellWBottom	 	= R.drawable.cell_tblue_bottom_2;
        res.cellBBottom		= R.drawable.cell_tblue_bottom_light_2;

        res.wBitmap	= R.drawable.white_pumpkin_3;
        // The active white and black bitmaps reuse the drawables of newGameWhite and newGameBlack,
        // so new-game markers and active pieces share images in this skin.
        res.wABitmap = R.drawable.white_pumpkin_2;
        res.bBitmap	= R.drawable.black_pumpkin_2;
        res.bABitmap = R.drawable.black_pumpkin_4;

        res.wBitmapSlim	= R.drawable.marmur_figure_white_flat;
        res.bBitmapSlim	= R.drawable.marmur_figure_black_flat;

        res.boxTopFigureDraw = R.drawable.figure_marmur_white_gadget;
        res.boxBottomFigureDraw = R.drawable.figure_marmur_black_gadget;

        res.boxATopDraw = R.drawable.box_activation_2;
        res.boxABottomDraw = R.drawable.box_activation_2;

        res.cellActiveTop = R.drawable.cell_top_box_active;
        res.cellActiveBottom = R.drawable.cell_bottom_box_active;

        return res;
    }

    /**
     * Builds the set for the skin_lwood_2 ID. It uses separate left and right side images and the
     * box_lwooden_3 boxes it shares with the mermaid set. Its cells come in plain and dark pairs
     * instead of the single cell image of createLWoodenRes.
     */
    protected static BGResources createLWooden2Res() {
        BGResources res = new BGResources();

        res.newGameWhite	= R.drawable.figure_marmur_white_lighted;
        res.newGameBlack	= R.drawable.figure_marmur_black_lighted;

        res.leftSide		= R.drawable.bg_lwooden_l5_side;
        res.rightSide		= R.drawable.bg_lwooden_r5_side;
        res.middleDraw	    = R.drawable.separator_gold;
        res.boxTopDraw		= R.drawable.box_lwooden_3;
        res.boxBottomDraw	= R.drawable.box_lwooden_3;
        res.leftSideOverlay     = R.drawable.side_overlay;
        res.rightSideOverlay    = R.drawable.side_overlay;
        res.cellWTop	 	= R.drawable.cell_lbrown_top_7;
        res.cellBTop		= R.drawable.cell_lbrown_top_dark_5;
        // Here cellBBottom is assigned before cellWBottom, but the pairing matches the other
        // two-tone skins: cellWTop and cellBBottom take the plain images, and cellBTop and
        // cellWBottom take the dark_5 ones.
        res.cellBBottom	 	= R.drawable.cell_lbrown_bottom_7;
        res.cellWBottom		= R.drawable.cell_lbrown_bottom_dark_5;

        res.wBitmap	= R.drawable.figure_marmur_white;
        res.wABitmap = R.drawable.figure_marmur_white_active_2;
        res.bBitmap	= R.drawable.figure_marmur_black;
        res.bABitmap = R.drawable.figure_marmur_black_active_2;

        res.wBitmapSlim	= R.drawable.marmur_figure_white_flat;
        res.bBitmapSlim	= R.drawable.marmur_figure_black_flat;

        res.boxTopFigureDraw = R.drawable.figure_marmur_white_gadget;
        res.boxBottomFigureDraw = R.drawable.figure_marmur_black_gadget;

        res.boxATopDraw = R.drawable.box_activation_2;
        res.boxABottomDraw = R.drawable.box_activation_2;

        res.cellActiveTop = R.drawable.cell_top_box_active;
        res.cellActiveBottom = R.drawable.cell_bottom_box_active;

        return res;
    }

    /**
     * Builds the set for skin_lwood. Both sides share one image, and the W and B cell fields get
     * identical drawables, so the cell images here do not vary by color.
     */
    protected static BGResources createLWoodenRes() {
        BGResources res = new BGResources();

        res.newGameWhite	= R.drawable.figure_marmur_white_lighted;
        res.newGameBlack	= R.drawable.figure_marmur_black_lighted;

        res.leftSide		= R.drawable.bg_lwooden_side;
        res.rightSide		= R.drawable.bg_lwooden_side;
        res.middleDraw	    = R.drawable.separator_gold;
        res.boxTopDraw		= R.drawable.box_lwooden;
        res.boxBottomDraw	= R.drawable.box_lwooden;
        res.leftSideOverlay     = R.drawable.side_overlay;
        res.rightSideOverlay    = R.drawable.side_overlay;
        res.cellWTop	 	= R.drawable.cell_lbrown_top_5;
        res.cellBTop		= R.drawable.cell_lbrown_top_5;
        res.cellWBottom	 	= R.drawable.cell_lbrown_bottom_5;
        res.cellBBottom		= R.drawable.cell_lbrown_bottom_5;

        res.wBitmap	= R.drawable.figure_marmur_white;
        res.wABitmap = R.drawable.figure_marmur_white_active_2;
        res.bBitmap	= R.drawable.figure_marmur_black;
        res.bABitmap = R.drawable.figure_marmur_black_active_2;

        res.wBitmapSlim	= R.drawable.marmur_figure_white_flat;
        res.bBitmapSlim	= R.drawable.marmur_figure_black_flat;

        res.boxTopFigureDraw = R.drawable.figure_marmur_white_gadget;
        res.boxBottomFigureDraw = R.drawable.figure_marmur_black_gadget;

        res.boxATopDraw = R.drawable.box_activation_2;
        res.boxABottomDraw = R.drawable.box_activation_2;

        res.cellActiveTop = R.drawable.cell_top_box_active;
        res.cellActiveBottom = R.drawable.cell_bottom_box_active;

        return res;
    }

    /**
     * Builds the set for skin_wood; unlike createLWoodenRes, it gives the two colors different
     * cell images.
     */
    protected static BGResources createWoodenRes() {
        BGResources res = new BGResources();

        res.newGameWhite	= R.drawable.figure_marmur_white_lighted;
        res.newGameBlack	= R.drawable.figure_marmur_black_lighted;

        res.leftSide		= R.drawable.bg_wooden_side_2;
        res.rightSide		= R.drawable.bg_wooden_side_2;
        res.middleDraw	    = R.drawable.separator_gold;
        res.boxTopDraw		= R.drawable.box_wooden_2;
        res.boxBottomDraw	= R.drawable.box_wooden_2;
        res.leftSideOverlay     = R.drawable.side_overlay;
        res.rightSideOverlay    = R.drawable.side_overlay;
        res.cellWTop	 	= R.drawable.cell_brown_top_light_2;
        res.cellBTop		= R.drawable.cell_brown_top_2;
        // As in createLWooden2Res, the bottom fields are assigned B first; cellWTop and
        // cellBBottom get the light_2 variants, and the other two get the plain ones.
        res.cellBBottom	 	= R.drawable.cell_brown_bottom_light_2;
        res.cellWBottom		= R.drawable.cell_brown_bottom_2;

        res.wBitmap	= R.drawable.figure_marmur_white;
        res.wABitmap = R.drawable.figure_marmur_white_active_2;
        res.bBitmap	= R.drawable.figure_marmur_black;
        res.bABitmap = R.drawable.figure_marmur_black_active_2;

        res.wBitmapSlim	= R.drawable.marmur_figure_white_flat;
        res.bBitmapSlim	= R.drawable.marmur_figure_black_flat;

        res.boxTopFigureDraw = R.drawable.figure_marmur_white_gadget;
        res.boxBottomFigureDraw = R.drawable.figure_marmur_black_gadget;

        res.boxATopDraw = R.drawable.box_activation_2;
        res.boxABottomDraw = R.drawable.box_activation_2;

        res.cellActiveTop = R.drawable.cell_top_box_active;
        res.cellActiveBottom = R.drawable.cell_bottom_box_active;

        return res;
    }

    /**
     * Builds the set for skin_mermaid. All four cell fields use fire images with no split between
     * colors, and its active-cell highlights are the matching fire variants.
     */
    protected static BGResources createMermaidRes() {
        BGResources res = new BGResources();

        res.newGameWhite	= R.drawable.figure_marmur_white_lighted;
        res.newGameBlack	= R.drawable.figure_marmur_black_lighted;

        res.leftSide		= R.drawable.bg_mermaid_lside;
        res.rightSide		= R.drawable.bg_mermaid_rside;
        res.middleDraw	    = R.drawable.separator_gold;
        res.boxTopDraw		= R.drawable.box_lwooden_3;
        res.boxBottomDraw	= R.drawable.box_lwooden_3;
        res.leftSideOverlay     = R.drawable.side_overlay;
        res.rightSideOverlay    = R.drawable.side_overlay;
        res.cellWTop	 	= R.drawable.cell_fire_top_light_3;
        res.cellBTop		= R.drawable.cell_fire_top_light_3;
        res.cellWBottom	 	= R.drawable.cell_fire_bottom_light_3;
        res.cellBBottom		= R.drawable.cell_fire_bottom_light_3;

        res.wBitmap	= R.drawable.figure_marmur_white;
        res.wABitmap = R.drawable.figure_marmur_white_active_2;
        res.bBitmap	= R.drawable.figure_marmur_black;
        res.bABitmap = R.drawable.figure_marmur_black_active_2;

        res.wBitmapSlim	= R.drawable.marmur_figure_white_flat;
        res.bBitmapSlim	= R.drawable.marmur_figure_black_flat;

        res.boxTopFigureDraw = R.drawable.figure_marmur_white_gadget;
        res.boxBottomFigureDraw = R.drawable.figure_marmur_black_gadget;

        res.boxATopDraw = R.drawable.box_activation_2;
        res.boxABottomDraw = R.drawable.box_activation_2;

        res.cellActiveTop = R.drawable.cell_top_fire_box_active_3;
        res.cellActiveBottom = R.drawable.cell_bottom_fire_box_active_3;

        return res;
    }

    /**
     * Builds the gray set. It shares the Greek left and right overlays with the red, blue and
     * green sets, uses the white cell images for both colors, and pairs them with white
     * active-cell highlights.
     */
    protected static BGResources createGrayRes() {
        BGResources res = new BGResources();

        res.newGameWhite	= R.drawable.figure_marmur_white_lighted;
        res.newGameBlack	= R.drawable.figure_marmur_black_lighted;

        res.leftSide		= R.drawable.bg_gray_side;
        res.rightSide		= R.drawable.bg_gray_side;
        res.middleDraw	    = R.drawable.separator_3;
        res.boxTopDraw		= R.drawable.box_gray;
        res.boxBottomDraw	= R.drawable.box_gray;
        res.leftSideOverlay     = R.drawable.side_overlay_l_greek;
        res.rightSideOverlay    = R.drawable.side_overlay_r_greek;
        res.cellWTop	 	= R.drawable.cell_white_top;
        res.cellBTop		= R.drawable.cell_white_top;
        res.cellWBottom	 	= R.drawable.cell_white_bottom;
        res.cellBBottom		= R.drawable.cell_white_bottom;

        res.wBitmap	= R.drawable.figure_marmur_white;
        res.wABitmap = R.drawable.figure_marmur_white_active_2;
        res.bBitmap	= R.drawable.figure_marmur_black;
        res.bABitmap = R.drawable.figure_marmur_black_active_2;

        res.wBitmapSlim = R.drawable.marmur_figure_white_flat;
        res.bBitmapSlim = R.drawable.marmur_figure_black_flat;

        res.boxTopFigureDraw = R.drawable.figure_marmur_white_gadget;
        res.boxBottomFigureDraw = R.drawable.figure_marmur_black_gadget;

        res.boxATopDraw = R.drawable.box_activation_2;
        res.boxABottomDraw = R.drawable.box_activation_2;

        res.cellActiveTop = R.drawable.cell_white_top_active_2;
        res.cellActiveBottom = R.drawable.cell_white_bottom_active_2;

        return res;
    }

    /**
     * Builds the red set, which getResources returns both for skin_red and for any unmatched ID.
     * The second color uses violet images in every piece-related field: newGameBlack, bBitmap,
     * bABitmap, bBitmapSlim and boxBottomFigureDraw.
     */
    protected static BGResources createRedRes() {
        BGResources res = new BGResources();

        res.newGameWhite	= R.drawable.figure_marmur_white_lighted;
        res.newGameBlack	= R.drawable.figure_marmur_violet_lighted;

        res.leftSide		= R.drawable.bg_pink_side;
        res.rightSide		= R.drawable.bg_pink_side;
        res.middleDraw	    = R.drawable.middle_border_pink;
        res.boxTopDraw		= R.drawable.box_pink;
        res.boxBottomDraw	= R.drawable.box_pink;
        res.leftSideOverlay     = R.drawable.side_overlay_l_greek;
        res.rightSideOverlay    = R.drawable.side_overlay_r_greek;
        // cellWTop and cellBBottom take the _light images, and cellBTop and cellWBottom take the
        // plain ones; the blue, green, Halloween and both wooden two-tone sets keep this same
        // pairing.
        res.cellWTop	 	= R.drawable.cell_pink_top_light;
        res.cellBTop		= R.drawable.cell_pink_top;
        res.cellWBottom	 	= R.drawable.cell_pink_bottom;
        res.cellBBottom		= R.drawable.cell_pink_bottom_light;

        res.wBitmap	= R.drawable.figure_marmur_white;
        res.wABitmap = R.drawable.figure_marmur_white_active_2;
        res.bBitmap	= R.drawable.figure_marmur_violet;
        res.bABitmap = R.drawable.figure_marmur_violet_active;

        res.wBitmapSlim = R.drawable.marmur_figure_white_flat;
        res.bBitmapSlim = R.drawable.marmur_figure_violet_flat;

        res.boxTopFigureDraw = R.drawable.figure_marmur_white_gadget;
        res.boxBottomFigureDraw = R.drawable.figure_marmur_violet_gadget;

        res.boxATopDraw = R.drawable.box_activation_2;
        res.boxABottomDraw = R.drawable.box_activation_2;

        res.cellActiveTop = R.drawable.cell_top_active;
        res.cellActiveBottom = R.drawable.cell_bottom_active;

        return res;
    }

    /**
     * Builds the blue set. It assigns the same fields as createRedRes, swapping pink for blue
     * side, separator, box and cell images and violet for blue second-color pieces.
     */
    protected static BGResources createBlueRes() {
        BGResources res = new BGResources();

        res.newGameWhite	= R.drawable.figure_marmur_white_lighted;
        res.newGameBlack	= R.drawable.figure_marmur_blue_lighted;

        res.leftSide		= R.drawable.bg_bl_side;
        res.rightSide		= R.drawable.bg_bl_side;
        res.middleDraw	    = R.drawable.middle_border_blue;
        res.boxTopDraw		= R.drawable.box_blue;
        res.boxBottomDraw	= R.drawable.box_blue;
        res.leftSideOverlay     = R.drawable.side_overlay_l_greek;
        res.rightSideOverlay    = R.drawable.side_overlay_r_greek;
        res.cellWTop	 	= R.drawable.cell_tblue_top_light;
        res.cellBTop		= R.drawable.cell_tblue_top;
        res.cellWBottom	 	= R.drawable.cell_tblue_bottom;
        res.cellBBottom		= R.drawable.cell_tblue_bottom_light;

        res.wBitmap	= R.drawable.figure_marmur_white;
        res.wABitmap = R.drawable.figure_marmur_white_active_2;
        res.bBitmap	= R.drawable.figure_marmur_blue;
        res.bABitmap = R.drawable.figure_marmur_blue_active_2;

        res.wBitmapSlim = R.drawable.marmur_figure_white_flat;
        res.bBitmapSlim = R.drawable.marmur_figure_blue_flat;

        res.boxTopFigureDraw = R.drawable.figure_marmur_white_gadget;
        res.boxBottomFigureDraw = R.drawable.figure_marmur_blue_gadget;

        res.boxATopDraw = R.drawable.box_activation_2;
        res.boxABottomDraw = R.drawable.box_activation_2;

        res.cellActiveTop = R.drawable.cell_top_active;
        res.cellActiveBottom = R.drawable.cell_bottom_active;

        return res;
    }

    /**
     * Builds the green set: green sides, separator and boxes, but the same tblue cell images as
     * createBlueRes and the black marble pieces rather than a colored second side.
     */
    protected static BGResources createGreenRes() {
        BGResources res = new BGResources();

        res.newGameWhite	= R.drawable.figure_marmur_white_lighted;
        res.newGameBlack	= R.drawable.figure_marmur_black_lighted;

        res.leftSide		= R.drawable.bg_green_side;
        res.rightSide		= R.drawable.bg_green_side;
        res.middleDraw	    = R.drawable.middle_border_green;
        res.boxTopDraw		= R.drawable.box_green;
        res.boxBottomDraw	= R.drawable.box_green;
        res.leftSideOverlay     = R.drawable.side_overlay_l_greek;
        res.rightSideOverlay    = R.drawable.side_overlay_r_greek;
        res.cellWTop	 	= R.drawable.cell_tblue_top_light;
        res.cellBTop		= R.drawable.cell_tblue_top;
        res.cellWBottom	 	= R.drawable.cell_tblue_bottom;
        res.cellBBottom		= R.drawable.cell_tblue_bottom_light;

        res.wBitmap	= R.drawable.figure_marmur_white;
        res.wABitmap = R.drawable.figure_marmur_white_active_2;
        res.bBitmap	= R.drawable.figure_marmur_black;
        res.bABitmap = R.drawable.figure_marmur_black_active_2;

        res.wBitmapSlim = R.drawable.marmur_figure_white_flat;
        res.bBitmapSlim = R.drawable.marmur_figure_black_flat;

        res.boxTopFigureDraw = R.drawable.figure_marmur_white_gadget;
        res.boxBottomFigureDraw = R.drawable.figure_marmur_black_gadget;

        res.boxATopDraw = R.drawable.box_activation_2;
        res.boxABottomDraw = R.drawable.box_activation_2;

        res.cellActiveTop = R.drawable.cell_top_active;
        res.cellActiveBottom = R.drawable.cell_bottom_active;

        return res;
    }

    /**
     * Maps the SkinResourceID inherited from BGBaseSkin to one of the prebuilt sets; for example,
     * skin_wood yields woodenRes. No new object is built, so repeated calls with the same ID
     * return the identical instance.
     */
    @Override
    public BGResources getResources() {

        BGResources res;

        // Every case label must be a compile-time constant, so the R.drawable IDs used here have
        // to be constant ints, and no two labels may share a value.
        switch (SkinResourceID) {
            case R.drawable.skin_blue:
                res = DortaliaSkin.blueRes;		break;
            case R.drawable.skin_red:
                res = DortaliaSkin.redRes;		break;
            case R.drawable.skin_green:
                res = DortaliaSkin.greenRes;		break;
            case R.drawable.skin_mermaid:
                res = DortaliaSkin.mermaidRes;	break;
            case R.drawable.skin_wood:
                res = DortaliaSkin.woodenRes;	break;
            case R.drawable.skin_lwood:
                res = DortaliaSkin.lwoodenRes;	break;
            case R.drawable.skin_lwood_2:
                res = DortaliaSkin.lwooden2Res;	break;
            case R.drawable.h_2:
                res = DortaliaSkin.helloweenRes;	break;
            case R.drawable.skin_lwood_full:
                res = DortaliaSkin.lwoodenFullRes;break;
            // Any ID outside the nine labels lands here and gets the same redRes object that
            // skin_red returns.
            default:
                res = DortaliaSkin.redRes;		break;
        }

        return res;
    }
}
