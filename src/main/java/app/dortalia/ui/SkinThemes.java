/*
 * Builds a fixed catalogue of board themes once, in the static initializer, each theme mapping
 * every board part (side backgrounds, bear-off boxes, separator, overlays, light, dark and active
 * cells, and five image states per checker colour) to an Android drawable resource id. Some themes
 * are filled in by hand, while others start from createPlasticSkin or createWoodenSkin and then
 * overwrite a few fields. getSkin turns the skin id inherited from SkinProvider into one of these
 * public static themes, with red as the fallback. Because getSkin hands out the shared static
 * instances rather than copies, changing a field on a returned theme changes it for every later
 * caller.
 */
package app.dortalia.ui;

import app.common.skins.BoardTheme;
import app.common.skins.SkinProvider;
import elmelio.backgammon.dortalia.R;

/**
 * The static block runs once, when the class is first initialised, so every theme field below is
 * filled before any instance can call getSkin.
 */
public class SkinThemes extends SkinProvider {

    /**
     * Each field holds a single shared instance; nothing reassigns these fields after the static
     * block, so getSkin always returns the same object for a given skin id.
     */
    public static BoardTheme red;
    public static BoardTheme blue;
    public static BoardTheme green;
    public static BoardTheme mermaid;
    public static BoardTheme wood;
    public static BoardTheme lwood;
    public static BoardTheme lwood2;
    public static BoardTheme hardwood;
    public static BoardTheme lwoodFull;
    public static BoardTheme brownWoodFull;
    public static BoardTheme skin4;
    public static BoardTheme skin5;
    public static BoardTheme dwoodFull;
    public static BoardTheme bahamas;
    public static BoardTheme map;
    static{
        // Hand-built themes set every field explicitly; fields they skip, such as the ornaments,
        // boardImage and fullBoard here, keep whatever default BoardTheme gives them.
        BoardTheme p = new BoardTheme();
        // Every theme in this class ends up with all five checker states (lighted, normal, active,
        // flat, gadget) set for both colours, either directly or through a factory.
        p.whiteFigureLighted = R.drawable.figure_marmur_white_lighted;
        p.blackFigureLighted = R.drawable.figure_marmur_violet_lighted;
        // Left and right share one background here; mermaid, hardwood and map are the only themes
        // that give the two sides different backgrounds.
        p.leftBackground = R.drawable.bg_pink_side;
        p.rightBackground = R.drawable.bg_pink_side;
        p.separator = R.drawable.middle_border_pink;
        p.leftBox = R.drawable.box_pink;
        p.rightBox = R.drawable.box_pink;
        // Red, blue and green are the only themes that use the greek side overlays; all the others
        // use side_overlay or side_side_overlay_new.
        p.leftSideOverlay = R.drawable.side_overlay_l_greek;
        p.rightSideOverlay = R.drawable.side_overlay_r_greek;
        // Top and bottom cells each get a light and a dark drawable, which lets alternating points
        // be drawn differently.
        p.topCellLight = R.drawable.cell_pink_top_light;
        p.topCellDark = R.drawable.cell_pink_top;
        p.bottomCellDark = R.drawable.cell_pink_bottom;
        p.bottomCellLight = R.drawable.cell_pink_bottom_light;
        p.whiteFigure = R.drawable.figure_marmur_white;
        p.whiteFigureActive = R.drawable.figure_marmur_white_active_2;
        p.blackFigure = R.drawable.figure_marmur_violet;
        p.blackFigureActive = R.drawable.figure_marmur_violet_active;
        p.whiteFigureFlat = R.drawable.marmur_figure_white_flat;
        p.blackFigureFlat = R.drawable.marmur_figure_violet_flat;
        p.whiteFigureGadget = R.drawable.figure_marmur_white_gadget;
        p.blackFigureGadget = R.drawable.figure_marmur_violet_gadget;
        p.leftBoxActivation = R.drawable.box_activation_2;
        p.rightBoxActivation = R.drawable.box_activation_2;
        p.topCellActive = R.drawable.cell_top_active;
        p.bottomCellActive = R.drawable.cell_bottom_active;
        // Red is also what getSkin falls back to for any skin id it does not recognise.
        red = p;


        // Blue follows red field for field, with blue-named resources in place of the pink and
        // violet ones.
        BoardTheme ts = new BoardTheme();
        ts.whiteFigureLighted = R.drawable.figure_marmur_white_lighted;
        ts.blackFigureLighted = R.drawable.figure_marmur_blue_lighted;
        ts.leftBackground = R.drawable.bg_bl_side;
        ts.rightBackground = R.drawable.bg_bl_side;
        ts.separator = R.drawable.middle_border_blue;
        ts.leftBox = R.drawable.box_blue;
        ts.rightBox = R.drawable.box_blue;
        ts.leftSideOverlay = R.drawable.side_overlay_l_greek;
        ts.rightSideOverlay = R.drawable.side_overlay_r_greek;
        ts.topCellLight = R.drawable.cell_tblue_top_light;
        ts.topCellDark = R.drawable.cell_tblue_top;
        ts.bottomCellDark = R.drawable.cell_tblue_bottom;
        ts.bottomCellLight = R.drawable.cell_tblue_bottom_light;
        ts.whiteFigure = R.drawable.figure_marmur_white;
        ts.whiteFigureActive = R.drawable.figure_marmur_white_active_2;
        ts.blackFigure = R.drawable.figure_marmur_blue;
        ts.blackFigureActive = R.drawable.figure_marmur_blue_active_2;
        ts.whiteFigureFlat = R.drawable.marmur_figure_white_flat;
        ts.blackFigureFlat = R.drawable.marmur_figure_blue_flat;
        ts.whiteFigureGadget = R.drawable.figure_marmur_white_gadget;
        ts.blackFigureGadget = R.drawable.figure_marmur_blue_gadget;
        ts.leftBoxActivation = R.drawable.box_activation_2;
        ts.rightBoxActivation = R.drawable.box_activation_2;
        ts.topCellActive = R.drawable.cell_top_active;
        ts.bottomCellActive = R.drawable.cell_bottom_active;
        blue = ts;

        // Green reuses blue's tblue cell drawables unchanged; it differs from blue only in its
        // backgrounds, separator, boxes and black checker images.
        BoardTheme gr = new BoardTheme();
        gr.whiteFigureLighted = R.drawable.figure_marmur_white_lighted;
        gr.blackFigureLighted = R.drawable.figure_marmur_black_lighted;
        gr.leftBackground = R.drawable.bg_green_side;
        gr.rightBackground = R.drawable.bg_green_side;
        gr.separator = R.drawable.middle_border_green;
        gr.leftBox = R.drawable.box_green;
        gr.rightBox = R.drawable.box_green;
        gr.leftSideOverlay = R.drawable.side_overlay_l_greek;
        gr.rightSideOverlay = R.drawable.side_overlay_r_greek;
        gr.topCellLight = R.drawable.cell_tblue_top_light;
        gr.topCellDark = R.drawable.cell_tblue_top;
        gr.bottomCellDark = R.drawable.cell_tblue_bottom;
        gr.bottomCellLight = R.drawable.cell_tblue_bottom_light;
        gr.whiteFigure = R.drawable.figure_marmur_white;
        gr.whiteFigureActive = R.drawable.figure_marmur_white_active_2;
        gr.blackFigure = R.drawable.figure_marmur_black;
        gr.blackFigureActive = R.drawable.figure_marmur_black_active_2;
        gr.whiteFigureFlat = R.drawable.marmur_figure_white_flat;
        gr.blackFigureFlat = R.drawable.marmur_figure_black_flat;
        gr.whiteFigureGadget = R.drawable.figure_marmur_white_gadget;
        gr.blackFigureGadget = R.drawable.figure_marmur_black_gadget;
        gr.leftBoxActivation = R.drawable.box_activation_2;
        gr.rightBoxActivation = R.drawable.box_activation_2;
        gr.topCellActive = R.drawable.cell_top_active;
        gr.bottomCellActive = R.drawable.cell_bottom_active;
        green = gr;

        // Mermaid is the first theme with different left and right backgrounds and the gold
        // separator; it assigns the wooden box resource and the fire cell resources.
        BoardTheme sts = new BoardTheme();
        sts.whiteFigureLighted = R.drawable.figure_marmur_white_lighted;
        sts.blackFigureLighted = R.drawable.figure_marmur_black_lighted;
        sts.leftBackground = R.drawable.bg_mermaid_lside;
        sts.rightBackground = R.drawable.bg_mermaid_rside;
        sts.separator = R.drawable.separator_gold;
        sts.leftBox = R.drawable.box_lwooden_3;
        sts.rightBox = R.drawable.box_lwooden_3;
        sts.leftSideOverlay = R.drawable.side_overlay;
        sts.rightSideOverlay = R.drawable.side_overlay;
        // All four normal cells point at the same light fire drawable, so top and bottom points
        // show no light and dark alternation in this theme.
        sts.topCellLight = R.drawable.cell_fire_top_light_3;
        sts.topCellDark = R.drawable.cell_fire_top_light_3;
        sts.bottomCellDark = R.drawable.cell_fire_bottom_light_3;
        sts.bottomCellLight = R.drawable.cell_fire_bottom_light_3;
        sts.whiteFigure = R.drawable.figure_marmur_white;
        sts.whiteFigureActive = R.drawable.figure_marmur_white_active_2;
        sts.blackFigure = R.drawable.figure_marmur_black;
        sts.blackFigureActive = R.drawable.figure_marmur_black_active_2;
        sts.whiteFigureFlat = R.drawable.marmur_figure_white_flat;
        sts.blackFigureFlat = R.drawable.marmur_figure_black_flat;
        sts.whiteFigureGadget = R.drawable.figure_marmur_white_gadget;
        sts.blackFigureGadget = R.drawable.figure_marmur_black_gadget;
        sts.leftBoxActivation = R.drawable.box_activation_2;
        sts.rightBoxActivation = R.drawable.box_activation_2;
        // Active cells use fire-specific highlight drawables; every theme from lwood onward uses
        // the generic box-active highlights instead.
        sts.topCellActive = R.drawable.cell_top_fire_box_active_3;
        sts.bottomCellActive = R.drawable.cell_bottom_fire_box_active_3;
        mermaid = sts;

        // Each createWoodenSkin call builds a new object, so later changes to dwt, which also
        // comes from this factory, do not reach wood.
        wood = createWoodenSkin();

        // Lwood is the first hand-built theme to set ornaments; red, blue, green, mermaid and
        // hardwood leave them at the BoardTheme default.
        BoardTheme stl = new BoardTheme();
        stl.whiteFigureLighted = R.drawable.figure_marmur_white_lighted;
        stl.blackFigureLighted = R.drawable.figure_marmur_black_lighted;
        stl.leftBackground = R.drawable.bg_lwood_white;
        stl.rightBackground = R.drawable.bg_lwood_white;
        stl.leftOrnament = R.drawable.ornament_spinner;
        stl.rightOrnament = R.drawable.ornament_spinner;
        stl.separator = R.drawable.separator_gold;
        stl.leftBox = R.drawable.box_lwooden;
        stl.rightBox = R.drawable.box_lwooden;
        stl.leftSideOverlay = R.drawable.side_overlay;
        stl.rightSideOverlay = R.drawable.side_overlay;
        // As with mermaid, light and dark cells share one drawable, so alternating points look the
        // same.
        stl.topCellLight = R.drawable.cell_lbrown_top_5;
        stl.topCellDark = R.drawable.cell_lbrown_top_5;
        stl.bottomCellDark = R.drawable.cell_lbrown_bottom_5;
        stl.bottomCellLight = R.drawable.cell_lbrown_bottom_5;
        stl.whiteFigure = R.drawable.figure_marmur_white;
        stl.whiteFigureActive = R.drawable.figure_marmur_white_active_2;
        stl.blackFigure = R.drawable.figure_marmur_black;
        stl.blackFigureActive = R.drawable.figure_marmur_black_active_2;
        stl.whiteFigureFlat = R.drawable.marmur_figure_white_flat;
        stl.blackFigureFlat = R.drawable.marmur_figure_black_flat;
        stl.whiteFigureGadget = R.drawable.figure_marmur_white_gadget;
        stl.blackFigureGadget = R.drawable.figure_marmur_black_gadget;
        stl.leftBoxActivation = R.drawable.box_activation_2;
        stl.rightBoxActivation = R.drawable.box_activation_2;
        stl.topCellActive = R.drawable.cell_top_box_active;
        stl.bottomCellActive = R.drawable.cell_bottom_box_active;
        lwood = stl;


        // Lwood2 differs from lwood mainly in its greek ornaments, its box resource and its cell
        // drawables, where light and dark now differ.
        BoardTheme stl2 = new BoardTheme();
        stl2.whiteFigureLighted = R.drawable.figure_marmur_white_lighted;
        stl2.blackFigureLighted = R.drawable.figure_marmur_black_lighted;
        stl2.leftBackground = R.drawable.bg_lwood;
        stl2.rightBackground = R.drawable.bg_lwood;
        stl2.leftOrnament = R.drawable.ornament_greek_left;
        stl2.rightOrnament = R.drawable.ornament_greek_right;
        stl2.separator = R.drawable.separator_gold;
        stl2.leftBox = R.drawable.box_lwooden_3;
        stl2.rightBox = R.drawable.box_lwooden_3;
        stl2.leftSideOverlay = R.drawable.side_overlay;
        stl2.rightSideOverlay = R.drawable.side_overlay;
        // The dark cells come from a different resource set (dark_5) than the light ones (_7);
        // these four assignments are grouped by light and dark rather than top and bottom, which
        // changes nothing.
        stl2.topCellLight = R.drawable.cell_lbrown_top_7;
        stl2.topCellDark = R.drawable.cell_lbrown_top_dark_5;
        stl2.bottomCellLight = R.drawable.cell_lbrown_bottom_7;
        stl2.bottomCellDark = R.drawable.cell_lbrown_bottom_dark_5;
        stl2.whiteFigure = R.drawable.figure_marmur_white;
        stl2.whiteFigureActive = R.drawable.figure_marmur_white_active_2;
        stl2.blackFigure = R.drawable.figure_marmur_black;
        stl2.blackFigureActive = R.drawable.figure_marmur_black_active_2;
        stl2.whiteFigureFlat = R.drawable.marmur_figure_white_flat;
        stl2.blackFigureFlat = R.drawable.marmur_figure_black_flat;
        stl2.whiteFigureGadget = R.drawable.figure_marmur_white_gadget;
        stl2.blackFigureGadget = R.drawable.figure_marmur_black_gadget;
        stl2.leftBoxActivation = R.drawable.box_activation_2;
        stl2.rightBoxActivation = R.drawable.box_activation_2;
        stl2.topCellActive = R.drawable.cell_top_box_active;
        stl2.bottomCellActive = R.drawable.cell_bottom_box_active;
        lwood2 = stl2;


        // Hardwood swaps in the pumpkin checker images for the normal, active and lighted states,
        // but keeps the marble flat and gadget images.
        BoardTheme stl3 = new BoardTheme();
        // The lighted image of each colour is the same drawable as its active image
        // (white_pumpkin_2, black_pumpkin_4), so these two states look identical in this theme.
        stl3.whiteFigureLighted = R.drawable.white_pumpkin_2;
        stl3.blackFigureLighted = R.drawable.black_pumpkin_4;
        stl3.leftBackground = R.drawable.h_2;
        stl3.rightBackground = R.drawable.h_3;
        stl3.separator = R.drawable.separator_3;
        stl3.leftBox = R.drawable.box_dark_blue;
        stl3.rightBox = R.drawable.box_dark_blue;
        stl3.leftSideOverlay = R.drawable.side_overlay;
        stl3.rightSideOverlay = R.drawable.side_overlay;
        stl3.topCellLight = R.drawable.cell_tblue_top_light_2;
        stl3.topCellDark = R.drawable.cell_tblue_top_2;
        stl3.bottomCellDark = R.drawable.cell_tblue_bottom_2;
        stl3.bottomCellLight = R.drawable.cell_tblue_bottom_light_2;
        stl3.whiteFigure = R.drawable.white_pumpkin_3;
        stl3.whiteFigureActive = R.drawable.white_pumpkin_2;
        stl3.blackFigure = R.drawable.black_pumpkin_2;
        stl3.blackFigureActive = R.drawable.black_pumpkin_4;
        stl3.whiteFigureFlat = R.drawable.marmur_figure_white_flat;
        stl3.blackFigureFlat = R.drawable.marmur_figure_black_flat;
        stl3.whiteFigureGadget = R.drawable.figure_marmur_white_gadget;
        stl3.blackFigureGadget = R.drawable.figure_marmur_black_gadget;
        stl3.leftBoxActivation = R.drawable.box_activation_2;
        stl3.rightBoxActivation = R.drawable.box_activation_2;
        stl3.topCellActive = R.drawable.cell_top_box_active;
        stl3.bottomCellActive = R.drawable.cell_bottom_box_active;
        hardwood = stl3;

        // LwoodFull is the plastic factory's output with no overrides.
        lwoodFull = createPlasticSkin();

        // BrownWoodFull starts from a fresh plastic theme, so it inherits fullBoard = true, the
        // plastic checkers and the cell drawables, and replaces only its backgrounds, ornaments,
        // boxes and board image.
        BoardTheme brownWoodT = createPlasticSkin();
        brownWoodT.leftBackground = R.drawable.bg_lwood_yellowed;
        brownWoodT.rightBackground = R.drawable.bg_lwood_yellowed;
        brownWoodT.leftOrnament = R.drawable.ornament_spinner;
        brownWoodT.rightOrnament = R.drawable.ornament_spinner;
        brownWoodT.leftBox = R.drawable.box_lwooden_bordered_new_yellowed_4;
        brownWoodT.rightBox = R.drawable.box_lwooden_bordered_new_yellowed_4;
        // In full-board themes a single board image is set, alongside the per-cell drawables.
        brownWoodT.boardImage = R.drawable.board_new_3;
        brownWoodFull = brownWoodT;

        // Skin4 is identical to brownWoodFull except for its board image.
        BoardTheme skin4t = createPlasticSkin();
        skin4t.leftBackground = R.drawable.bg_lwood_yellowed;
        skin4t.rightBackground = R.drawable.bg_lwood_yellowed;
        skin4t.leftOrnament = R.drawable.ornament_spinner;
        skin4t.rightOrnament = R.drawable.ornament_spinner;
        skin4t.leftBox = R.drawable.box_lwooden_bordered_new_yellowed_4;
        skin4t.rightBox = R.drawable.box_lwooden_bordered_new_yellowed_4;
        // Map reuses this same board image, board_new_4_2.
        skin4t.boardImage = R.drawable.board_new_4_2;
        skin4 = skin4t;

        // Skin5 also matches brownWoodFull in every field except the board image.
        BoardTheme skin5t = createPlasticSkin();
        skin5t.leftBackground = R.drawable.bg_lwood_yellowed;
        skin5t.rightBackground = R.drawable.bg_lwood_yellowed;
        skin5t.leftOrnament = R.drawable.ornament_spinner;
        skin5t.rightOrnament = R.drawable.ornament_spinner;
        skin5t.leftBox = R.drawable.box_lwooden_bordered_new_yellowed_4;
        skin5t.rightBox = R.drawable.box_lwooden_bordered_new_yellowed_4;
        skin5t.boardImage = R.drawable.board_new_5_2;
        skin5 = skin5t;

        // The wooden factory sets neither boardImage nor fullBoard, so this theme sets both itself
        // to become a full-board theme while keeping the marble checkers and the wooden cell
        // drawables.
        BoardTheme dwt = createWoodenSkin();
        dwt.boardImage = R.drawable.board_new_6_2;
        // These overrides also swap the wooden base's greek-free side overlays and gold separator
        // for the ones the plastic factory uses.
        dwt.leftSideOverlay = R.drawable.side_side_overlay_new;
        dwt.rightSideOverlay = R.drawable.side_side_overlay_new;
        dwt.separator = R.drawable.separator_transparent_6;
        // Transparent gadget images match the plastic factory; the wooden base would otherwise
        // supply the marble gadget images.
        dwt.whiteFigureGadget = R.drawable.transparent;
        dwt.blackFigureGadget = R.drawable.transparent;
        dwt.leftBoxActivation = R.drawable.box_activation_2;
        dwt.rightBoxActivation = R.drawable.box_activation_2;
        dwt.fullBoard = true;
        // The side backgrounds set here are the values the wooden factory already assigns; only
        // the boxes actually change to the dark bordered variant.
        dwt.leftBackground = R.drawable.bg_wooden_side_2;
        dwt.rightBackground = R.drawable.bg_wooden_side_2;
        dwt.leftBox = R.drawable.box_wooden_dark_bordered;
        dwt.rightBox = R.drawable.box_wooden_dark_bordered;
        dwoodFull = dwt;


        // Bahamas is built by hand rather than from the plastic factory, even though it shares the
        // plastic checkers, transparent gadgets and fullBoard = true; unlike the plastic base it
        // sets no ornaments.
        BoardTheme btt = new BoardTheme();
        btt.whiteFigureLighted = R.drawable.figure_marmur_white_lighted;
        btt.blackFigureLighted = R.drawable.figure_marmur_black_lighted;
        // Both backgrounds and the separator are transparent resources, which leaves the
        // bg_bahamas board image, set below, as the visible surface.
        btt.leftBackground = R.drawable.transparent_blue;
        btt.rightBackground = R.drawable.transparent_blue;
        btt.separator = R.drawable.transparent;
        btt.leftBox = R.drawable.box_blue_transparent_2;
        btt.rightBox = R.drawable.box_blue_transparent_2;
        btt.leftSideOverlay = R.drawable.side_side_overlay_new;
        btt.rightSideOverlay = R.drawable.side_side_overlay_new;
        btt.topCellLight = R.drawable.cell_tblue_top_light_2;
        btt.topCellDark = R.drawable.cell_tblue_top_2;
        btt.bottomCellDark = R.drawable.cell_tblue_bottom_2;
        btt.bottomCellLight = R.drawable.cell_tblue_bottom_light_2;
        btt.whiteFigure = R.drawable.ch_plastic_white;
        btt.whiteFigureActive = R.drawable.ch_plastic_white_active;
        btt.blackFigure = R.drawable.ch_plastic_black;
        btt.blackFigureActive = R.drawable.ch_plastic_black_active;
        btt.whiteFigureFlat = R.drawable.marmur_figure_white_flat;
        btt.blackFigureFlat = R.drawable.marmur_figure_black_flat;
        btt.whiteFigureGadget = R.drawable.transparent;
        btt.blackFigureGadget = R.drawable.transparent;
        btt.leftBoxActivation = R.drawable.box_activation_2;
        btt.rightBoxActivation = R.drawable.box_activation_2;
        btt.fullBoard = true;
        btt.topCellActive = R.drawable.cell_top_box_active;
        btt.bottomCellActive = R.drawable.cell_bottom_box_active;
        btt.boardImage = R.drawable.bg_bahamas;
        bahamas = btt;

        // Map starts from the plastic factory and overrides its backgrounds, boxes and board
        // image.
        BoardTheme mt = createPlasticSkin();
        mt.leftBackground = R.drawable.map_left_grid;
        mt.rightBackground = R.drawable.map_right_grid;
        mt.leftBox = R.drawable.box_map;
        mt.rightBox = R.drawable.box_map;
        mt.boardImage = R.drawable.board_new_4_2;
        // All four normal cells are transparent, so only the board image shows on the points; the
        // active highlights below stay visible.
        mt.topCellLight = R.drawable.transparent;
        mt.topCellDark = R.drawable.transparent;
        mt.bottomCellDark = R.drawable.transparent;
        mt.bottomCellLight = R.drawable.transparent;
        mt.whiteFigureGadget = R.drawable.transparent;
        mt.blackFigureGadget = R.drawable.transparent;
        mt.topCellActive = R.drawable.cell_top_box_active;
        mt.bottomCellActive = R.drawable.cell_bottom_box_active;
        // no ornaments on the map skin
        mt.leftOrnament = 0;
        // Both ornaments have to be cleared, because the plastic factory sets ornament_sun on each
        // side; 0 is Android's null resource id (Resources.ID_NULL), unlike the transparent
        // drawable that is used above to hide the cells.
        mt.rightOrnament = 0;
        map = mt;
    }

    /**
     * Returns a new instance on each call, so callers such as the static block can change the
     * fields of the result without affecting other themes built from this factory.
     */
    public static BoardTheme createPlasticSkin(){
        BoardTheme p = new BoardTheme();
        p.whiteFigureLighted = R.drawable.figure_marmur_white_lighted;
        p.blackFigureLighted = R.drawable.figure_marmur_black_lighted;
        p.leftBackground = R.drawable.bg_lwood;
        p.rightBackground = R.drawable.bg_lwood;
        // Ornaments set here carry over into brownWoodFull, skin4 and skin5, which replace them,
        // and into map, which clears them to 0.
        p.leftOrnament = R.drawable.ornament_sun;
        p.rightOrnament = R.drawable.ornament_sun;
        p.separator = R.drawable.separator_transparent_6;
        p.leftBox = R.drawable.box_lwooden_bordered_new_4;
        p.rightBox = R.drawable.box_lwooden_bordered_new_4;
        p.leftSideOverlay = R.drawable.side_side_overlay_new;
        p.rightSideOverlay = R.drawable.side_side_overlay_new;
        // Light and dark cells share one drawable on each side.
        p.topCellLight = R.drawable.cell_lbrown_top_5_3;
        p.topCellDark = R.drawable.cell_lbrown_top_5_3;
        p.bottomCellDark = R.drawable.cell_lbrown_bottom_5_3;
        p.bottomCellLight = R.drawable.cell_lbrown_bottom_5_3;
        p.whiteFigure = R.drawable.ch_plastic_white;
        p.whiteFigureActive = R.drawable.ch_plastic_white_active;
        p.blackFigure = R.drawable.ch_plastic_black;
        p.blackFigureActive = R.drawable.ch_plastic_black_active;
        p.whiteFigureFlat = R.drawable.marmur_figure_white_flat;
        p.blackFigureFlat = R.drawable.marmur_figure_black_flat;
        // Gadget checker images are the transparent drawable, so this state draws nothing visible
        // in plastic-based themes.
        p.whiteFigureGadget = R.drawable.transparent;
        p.blackFigureGadget = R.drawable.transparent;
        p.leftBoxActivation = R.drawable.box_activation_2;
        p.rightBoxActivation = R.drawable.box_activation_2;
        // Full-board mode goes together with boardImage below; every theme derived from this
        // factory keeps both.
        p.fullBoard = true;
        p.topCellActive = R.drawable.cell_top_box_active;
        p.bottomCellActive = R.drawable.cell_bottom_box_active;
        p.boardImage = R.drawable.board_new_2_2;
        return p;
    }

    /**
     * Returns a new instance on each call; it sets no ornaments, boardImage or fullBoard, so wood
     * keeps the BoardTheme defaults for these fields, while dwoodFull sets the last two itself.
     */
    public static BoardTheme createWoodenSkin(){

        BoardTheme s = new BoardTheme();
        s.whiteFigureLighted = R.drawable.figure_marmur_white_lighted;
        s.blackFigureLighted = R.drawable.figure_marmur_black_lighted;
        s.leftBackground = R.drawable.bg_wooden_side_2;
        s.rightBackground = R.drawable.bg_wooden_side_2;
        s.separator = R.drawable.separator_gold;
        s.leftBox = R.drawable.box_wooden_2;
        s.rightBox = R.drawable.box_wooden_2;
        s.leftSideOverlay = R.drawable.side_overlay;
        s.rightSideOverlay = R.drawable.side_overlay;
        s.topCellLight = R.drawable.cell_brown_top_light_2;
        s.topCellDark = R.drawable.cell_brown_top_2;
        s.bottomCellLight = R.drawable.cell_brown_bottom_light_2;
        s.bottomCellDark = R.drawable.cell_brown_bottom_2;
        s.whiteFigure = R.drawable.figure_marmur_white;
        s.whiteFigureActive = R.drawable.figure_marmur_white_active_2;
        s.blackFigure = R.drawable.figure_marmur_black;
        s.blackFigureActive = R.drawable.figure_marmur_black_active_2;
        s.whiteFigureFlat = R.drawable.marmur_figure_white_flat;
        s.blackFigureFlat = R.drawable.marmur_figure_black_flat;
        s.whiteFigureGadget = R.drawable.figure_marmur_white_gadget;
        s.blackFigureGadget = R.drawable.figure_marmur_black_gadget;
        s.leftBoxActivation = R.drawable.box_activation_2;
        s.rightBoxActivation = R.drawable.box_activation_2;
        s.topCellActive = R.drawable.cell_top_box_active;
        s.bottomCellActive = R.drawable.cell_bottom_box_active;
        return s;
    }

    /**
     * Compares the inherited skin value against the R.drawable.skin_* ids, which serve here only
     * as keys and are never drawn. The case labels compile only because these ids are compile-time
     * constants. For example, skin equal to R.drawable.skin_map returns map, while skin_lwood_2
     * returns lwood2.
     */
    @Override
    public BoardTheme getSkin() {

        switch(skin){
            case R.drawable.skin_blue:
                return blue;
            case R.drawable.skin_hw:
                return hardwood;
            case R.drawable.skin_green:
                return green;
            case R.drawable.skin_red:
                return red;
            case R.drawable.skin_wood:
                return wood;
            case R.drawable.skin_lwood:
                return lwood;
            case R.drawable.skin_lwood_2:
                return lwood2;
            case R.drawable.skin_mermaid:
                return mermaid;
            case R.drawable.skin_lwood_full:
                return lwoodFull;
            case R.drawable.skin_brown_wood_full:
                return brownWoodFull;
            case R.drawable.skin_4:
                return skin4;
            case R.drawable.skin_5:
                return skin5;
            case R.drawable.skin_dwood_full:
                return dwoodFull;
            case R.drawable.skin_bahamas:
                return bahamas;
            case R.drawable.skin_map:
                return map;
            // Any id that matches no case, including an unset or unknown skin value, returns the
            // red theme instead of null.
            default:
                return red;
        }
    }
}
