/*
 * Supplies the photo editor's fixed catalogues as freshly built lists (crop ratios, effect names,
 * meme stickers, love frames, lockets, light leaks, backgrounds and a colour palette) and turns an
 * effect index into a GPUImage filter. The positions in getEffects line up with the switch cases
 * in createEffectFilter, so the two must change together. Each of the three copy methods lists one
 * asset folder and stores the destination folder in preferences on first use. For file names whose
 * kind part matches, it records the destination path in PhotoFrameDatabase under numbers parsed
 * from the name, then copies only files not yet present. Apart from those preferences, database
 * rows and copied files, no state survives between calls.
 */
package com.caltemex.couple.photo.frames.editor.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.caltemex.couple.photo.frames.editor.R;

import com.caltemex.couple.photo.frames.editor.Model.AspectRatioItem;
import com.caltemex.couple.photo.frames.editor.Model.BackgroundItem;
import com.caltemex.couple.photo.frames.editor.Model.FilterItem;
import com.caltemex.couple.photo.frames.editor.Model.FrameItem;
import com.caltemex.couple.photo.frames.editor.Model.LightLeakItem;
import com.caltemex.couple.photo.frames.editor.Model.LocketItem;
import com.caltemex.couple.photo.frames.editor.Model.StickerItem;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageLookupFilter;

/**
 * Has only static methods and no fields, so every call builds new lists and new items and nothing
 * is cached between calls; a caller that modifies a returned list does not change what later calls
 * return.
 */
public class EditorResourceUtils {

    /**
     * Builds a new list on every call; each entry carries an icon resource, a label and a pair of
     * numbers in the same order as the label, so "4:5" passes 4 then 5 and "16:9" passes 16 then
     * 9.
     */
    public static ArrayList<AspectRatioItem> getCropRatios(){

        ArrayList<AspectRatioItem> mRatios = new ArrayList<>();

        // The 10 and 10 here reduce to the same proportion as the 1:1 entry below, so these two
        // entries are told apart by icon, label and position, not by their numbers.
        mRatios.add(new AspectRatioItem(R.drawable.ic_crop_free,"Original",10,10));
        mRatios.add(new AspectRatioItem(R.drawable.ratio_1_1,"1:1",1,1));
        // Each ratio is followed by its swapped form (4:5 then 5:4, 3:4 then 4:3, 9:16 then 16:9),
        // so the swapped pairs sit at positions 2-3, 4-5 and 6-7 of the eight entries.
        mRatios.add(new AspectRatioItem(R.drawable.ratio_4_5,"4:5",4,5));
        mRatios.add(new AspectRatioItem(R.drawable.ratio_5_4,"5:4",5,4));
        mRatios.add(new AspectRatioItem(R.drawable.ratio_3_4,"3:4",3,4));
        mRatios.add(new AspectRatioItem(R.drawable.ratio_4_3,"4:3",4,3));
        mRatios.add(new AspectRatioItem(R.drawable.ratio_9_16,"9:16",9,16));
        mRatios.add(new AspectRatioItem(R.drawable.ratio_16_9,"16:9",16,9));

        return mRatios;
    }

    //  Thumbnail and display name of each effect, in the order used by createEffectFilter
    public static ArrayList<FilterItem> getEffects() {
        // Position is the only link between this list and the filters, because each FilterItem
        // receives just a thumbnail and a name and no index; inserting or reordering an entry here
        // shifts every later effect onto a different lookup image.
        ArrayList<FilterItem> mEffects = new ArrayList<>();

        // Position 0 pairs with case 0 of createEffectFilter, the only case that builds a plain
        // GPUImageFilter without a lookup bitmap.
        mEffects.add(new FilterItem(R.drawable.effect_1_thumb,"Original"));
        mEffects.add(new FilterItem(R.drawable.effect_2_thumb,"Coconut"));
        mEffects.add(new FilterItem(R.drawable.effect_3_thumb,"Fresh"));
        mEffects.add(new FilterItem(R.drawable.effect_4_thumb,"Hulk"));
        mEffects.add(new FilterItem(R.drawable.effect_5_thumb,"Morning"));
        mEffects.add(new FilterItem(R.drawable.effect_6_thumb,"Warm"));
        mEffects.add(new FilterItem(R.drawable.effect_7_thumb,"Vintage"));
        mEffects.add(new FilterItem(R.drawable.effect_8_thumb,"Lomo"));
        // Worked example: "B&W" sits at position 8, so createEffectFilter(8, ...) loads
        // effect_00009, while its thumbnail here is effect_9_thumb; both the thumbnail number and
        // the lookup number equal the position plus one.
        mEffects.add(new FilterItem(R.drawable.effect_9_thumb,"B&W"));
        mEffects.add(new FilterItem(R.drawable.effect_10_thumb,"Cupcake"));
        mEffects.add(new FilterItem(R.drawable.effect_11_thumb,"Apple"));
        mEffects.add(new FilterItem(R.drawable.effect_12_thumb,"Natural"));
        mEffects.add(new FilterItem(R.drawable.effect_13_thumb,"Cherry"));
        mEffects.add(new FilterItem(R.drawable.effect_14_thumb,"Young"));
        mEffects.add(new FilterItem(R.drawable.effect_15_thumb,"Time"));
        mEffects.add(new FilterItem(R.drawable.effect_16_thumb,"Twilight"));
        mEffects.add(new FilterItem(R.drawable.effect_17_thumb,"Inkwell"));
        mEffects.add(new FilterItem(R.drawable.effect_18_thumb,"Soft"));
        mEffects.add(new FilterItem(R.drawable.effect_19_thumb,"Forest"));
        mEffects.add(new FilterItem(R.drawable.effect_20_thumb,"Sweet"));
        mEffects.add(new FilterItem(R.drawable.effect_21_thumb,"Rise"));
        mEffects.add(new FilterItem(R.drawable.effect_22_thumb,"Retro"));
        mEffects.add(new FilterItem(R.drawable.effect_23_thumb,"Mellow"));
        mEffects.add(new FilterItem(R.drawable.effect_24_thumb,"Elegance"));
        mEffects.add(new FilterItem(R.drawable.effect_25_thumb,"Nashville"));
        // Position 25 is the last one createEffectFilter handles (case 25, effect_00026); an entry
        // added after it would get a null filter until a matching case is written there.
        mEffects.add(new FilterItem(R.drawable.effect_26_thumb,"Tropic"));

        return mEffects;

    }

    /**
     * Each StickerItem wraps one drawable id and nothing else, so the order of the add calls alone
     * decides each meme's position in the returned list; a new list and new items are made on
     * every call.
     */
    public static  ArrayList<StickerItem> getMemes(){

        ArrayList<StickerItem> mMemes = new ArrayList<>();
        // Entries are written out one by one rather than generated in a loop, so adding a meme
        // drawable also needs a line here; because R.drawable fields are generated at build time,
        // naming a drawable that does not exist fails the build instead of failing at run time.
        mMemes.add(new StickerItem(R.drawable.meme_1));
        mMemes.add(new StickerItem(R.drawable.meme_2));
        mMemes.add(new StickerItem(R.drawable.meme_3));
        mMemes.add(new StickerItem(R.drawable.meme_4));
        mMemes.add(new StickerItem(R.drawable.meme_5));
        mMemes.add(new StickerItem(R.drawable.meme_6));
        mMemes.add(new StickerItem(R.drawable.meme_7));
        mMemes.add(new StickerItem(R.drawable.meme_8));
        mMemes.add(new StickerItem(R.drawable.meme_9));
        mMemes.add(new StickerItem(R.drawable.meme_10));
        mMemes.add(new StickerItem(R.drawable.meme_11));
        mMemes.add(new StickerItem(R.drawable.meme_12));
        mMemes.add(new StickerItem(R.drawable.meme_13));
        mMemes.add(new StickerItem(R.drawable.meme_14));
        mMemes.add(new StickerItem(R.drawable.meme_15));
        mMemes.add(new StickerItem(R.drawable.meme_16));
        mMemes.add(new StickerItem(R.drawable.meme_17));
        mMemes.add(new StickerItem(R.drawable.meme_18));
        mMemes.add(new StickerItem(R.drawable.meme_19));
        mMemes.add(new StickerItem(R.drawable.meme_20));
        mMemes.add(new StickerItem(R.drawable.meme_16));
        mMemes.add(new StickerItem(R.drawable.meme_17));
        mMemes.add(new StickerItem(R.drawable.meme_18));
        mMemes.add(new StickerItem(R.drawable.meme_19));
        mMemes.add(new StickerItem(R.drawable.meme_20));
        mMemes.add(new StickerItem(R.drawable.meme_21));
        mMemes.add(new StickerItem(R.drawable.meme_22));
        mMemes.add(new StickerItem(R.drawable.meme_23));
        mMemes.add(new StickerItem(R.drawable.meme_24));
        mMemes.add(new StickerItem(R.drawable.meme_25));
        mMemes.add(new StickerItem(R.drawable.meme_26));
        mMemes.add(new StickerItem(R.drawable.meme_27));
        mMemes.add(new StickerItem(R.drawable.meme_28));
        mMemes.add(new StickerItem(R.drawable.meme_29));
        mMemes.add(new StickerItem(R.drawable.meme_30));
        mMemes.add(new StickerItem(R.drawable.meme_31));
        mMemes.add(new StickerItem(R.drawable.meme_32));
        mMemes.add(new StickerItem(R.drawable.meme_33));
        mMemes.add(new StickerItem(R.drawable.meme_34));
        mMemes.add(new StickerItem(R.drawable.meme_35));
        mMemes.add(new StickerItem(R.drawable.meme_36));
        mMemes.add(new StickerItem(R.drawable.meme_37));
        mMemes.add(new StickerItem(R.drawable.meme_38));
        mMemes.add(new StickerItem(R.drawable.meme_39));
        mMemes.add(new StickerItem(R.drawable.meme_40));
        mMemes.add(new StickerItem(R.drawable.meme_41));
        mMemes.add(new StickerItem(R.drawable.meme_42));
        mMemes.add(new StickerItem(R.drawable.meme_43));
        mMemes.add(new StickerItem(R.drawable.meme_44));
        mMemes.add(new StickerItem(R.drawable.meme_45));
        mMemes.add(new StickerItem(R.drawable.meme_46));
        mMemes.add(new StickerItem(R.drawable.meme_47));
        mMemes.add(new StickerItem(R.drawable.meme_48));
        mMemes.add(new StickerItem(R.drawable.meme_49));
        mMemes.add(new StickerItem(R.drawable.meme_50));
        mMemes.add(new StickerItem(R.drawable.meme_51));
        mMemes.add(new StickerItem(R.drawable.meme_52));
        mMemes.add(new StickerItem(R.drawable.meme_53));
        mMemes.add(new StickerItem(R.drawable.meme_54));
        mMemes.add(new StickerItem(R.drawable.meme_55));
        mMemes.add(new StickerItem(R.drawable.meme_56));
        mMemes.add(new StickerItem(R.drawable.meme_57));
        mMemes.add(new StickerItem(R.drawable.meme_58));
        mMemes.add(new StickerItem(R.drawable.meme_59));
        mMemes.add(new StickerItem(R.drawable.meme_60));
        mMemes.add(new StickerItem(R.drawable.meme_61));
        mMemes.add(new StickerItem(R.drawable.meme_62));
        mMemes.add(new StickerItem(R.drawable.meme_63));
        mMemes.add(new StickerItem(R.drawable.meme_64));
        mMemes.add(new StickerItem(R.drawable.meme_65));
        mMemes.add(new StickerItem(R.drawable.meme_66));
        mMemes.add(new StickerItem(R.drawable.meme_67));
        mMemes.add(new StickerItem(R.drawable.meme_68));
        mMemes.add(new StickerItem(R.drawable.meme_69));
        mMemes.add(new StickerItem(R.drawable.meme_70));
        mMemes.add(new StickerItem(R.drawable.meme_71));
        mMemes.add(new StickerItem(R.drawable.meme_72));
        mMemes.add(new StickerItem(R.drawable.meme_73));
        mMemes.add(new StickerItem(R.drawable.meme_74));
        mMemes.add(new StickerItem(R.drawable.meme_75));
        mMemes.add(new StickerItem(R.drawable.meme_76));
        mMemes.add(new StickerItem(R.drawable.meme_77));
        mMemes.add(new StickerItem(R.drawable.meme_78));
        mMemes.add(new StickerItem(R.drawable.meme_79));
        mMemes.add(new StickerItem(R.drawable.meme_80));
        mMemes.add(new StickerItem(R.drawable.meme_81));
        mMemes.add(new StickerItem(R.drawable.meme_82));
        mMemes.add(new StickerItem(R.drawable.meme_83));
        mMemes.add(new StickerItem(R.drawable.meme_84));
        mMemes.add(new StickerItem(R.drawable.meme_85));
        mMemes.add(new StickerItem(R.drawable.meme_86));
        mMemes.add(new StickerItem(R.drawable.meme_87));
        mMemes.add(new StickerItem(R.drawable.meme_88));
        mMemes.add(new StickerItem(R.drawable.meme_89));
        mMemes.add(new StickerItem(R.drawable.meme_90));
        mMemes.add(new StickerItem(R.drawable.meme_91));
        mMemes.add(new StickerItem(R.drawable.meme_92));
        mMemes.add(new StickerItem(R.drawable.meme_93));
        mMemes.add(new StickerItem(R.drawable.meme_94));
        mMemes.add(new StickerItem(R.drawable.meme_95));
        mMemes.add(new StickerItem(R.drawable.meme_96));
        mMemes.add(new StickerItem(R.drawable.meme_97));
        mMemes.add(new StickerItem(R.drawable.meme_98));
        mMemes.add(new StickerItem(R.drawable.meme_99));
        mMemes.add(new StickerItem(R.drawable.meme_100));
        mMemes.add(new StickerItem(R.drawable.meme_101));
        mMemes.add(new StickerItem(R.drawable.meme_102));
        mMemes.add(new StickerItem(R.drawable.meme_103));
        mMemes.add(new StickerItem(R.drawable.meme_104));
        mMemes.add(new StickerItem(R.drawable.meme_105));
        mMemes.add(new StickerItem(R.drawable.meme_106));
        mMemes.add(new StickerItem(R.drawable.meme_107));
        mMemes.add(new StickerItem(R.drawable.meme_108));
        mMemes.add(new StickerItem(R.drawable.meme_109));
        mMemes.add(new StickerItem(R.drawable.meme_110));
        mMemes.add(new StickerItem(R.drawable.meme_111));
        mMemes.add(new StickerItem(R.drawable.meme_112));
        mMemes.add(new StickerItem(R.drawable.meme_113));
        mMemes.add(new StickerItem(R.drawable.meme_114));
        mMemes.add(new StickerItem(R.drawable.meme_115));
        mMemes.add(new StickerItem(R.drawable.meme_116));
        mMemes.add(new StickerItem(R.drawable.meme_117));
        mMemes.add(new StickerItem(R.drawable.meme_118));
        mMemes.add(new StickerItem(R.drawable.meme_119));
        mMemes.add(new StickerItem(R.drawable.meme_120));

        return mMemes;
    }


    /**
     * Builds frame entries in two blocks. In each FrameItem call the first number counts up within
     * a block and the second is fixed for the block. The name repeats both numbers as
     * love_<second>_<first>. The third argument is always 0, both object arguments are always
     * null, and the final flag is true only for the first five entries of each block.
     */
    public static ArrayList<FrameItem> getFrames(){

        ArrayList<FrameItem> mLoveStickers = new ArrayList<>();
        // Example: the entry (3, 1, 0, "love_1_3", ...) is the third of the first block, and its
        // name puts the second argument before the first.
        mLoveStickers.add(new FrameItem(1,1,0,"love_1_1",null,null,true));
        mLoveStickers.add(new FrameItem(2,1,0,"love_1_2",null,null,true));
        mLoveStickers.add(new FrameItem(3,1,0,"love_1_3",null,null,true));
        mLoveStickers.add(new FrameItem(4,1,0,"love_1_4",null,null,true));
        mLoveStickers.add(new FrameItem(5,1,0,"love_1_5",null,null,true));
        // From the sixth entry of the block on, the last argument is false, and it stays false
        // through entry 20.
        mLoveStickers.add(new FrameItem(6,1,0,"love_1_6",null,null,false));
        mLoveStickers.add(new FrameItem(7,1,0,"love_1_7",null,null,false));
        mLoveStickers.add(new FrameItem(8,1,0,"love_1_8",null,null,false));
        mLoveStickers.add(new FrameItem(9,1,0,"love_1_9",null,null,false));
        mLoveStickers.add(new FrameItem(10,1,0,"love_1_10",null,null,false));
        mLoveStickers.add(new FrameItem(11,1,0,"love_1_11",null,null,false));
        mLoveStickers.add(new FrameItem(12,1,0,"love_1_12",null,null,false));
        mLoveStickers.add(new FrameItem(13,1,0,"love_1_13",null,null,false));
        mLoveStickers.add(new FrameItem(14,1,0,"love_1_14",null,null,false));
        mLoveStickers.add(new FrameItem(15,1,0,"love_1_15",null,null,false));
        mLoveStickers.add(new FrameItem(16,1,0,"love_1_16",null,null,false));
        mLoveStickers.add(new FrameItem(17,1,0,"love_1_17",null,null,false));
        mLoveStickers.add(new FrameItem(18,1,0,"love_1_18",null,null,false));
        mLoveStickers.add(new FrameItem(19,1,0,"love_1_19",null,null,false));
        mLoveStickers.add(new FrameItem(20,1,0,"love_1_20",null,null,false));

        // The first argument restarts at 1 here, so it identifies an entry only together with the
        // second argument; a lookup on the first number alone would match one entry in each block.
        mLoveStickers.add(new FrameItem(1,2,0,"love_2_1",null,null,true));
        mLoveStickers.add(new FrameItem(2,2,0,"love_2_2",null,null,true));
        mLoveStickers.add(new FrameItem(3,2,0,"love_2_3",null,null,true));
        mLoveStickers.add(new FrameItem(4,2,0,"love_2_4",null,null,true));
        mLoveStickers.add(new FrameItem(5,2,0,"love_2_5",null,null,true));
        mLoveStickers.add(new FrameItem(6,2,0,"love_2_6",null,null,false));
        mLoveStickers.add(new FrameItem(7,2,0,"love_2_7",null,null,false));
        mLoveStickers.add(new FrameItem(8,2,0,"love_2_8",null,null,false));
        mLoveStickers.add(new FrameItem(9,2,0,"love_2_9",null,null,false));
        mLoveStickers.add(new FrameItem(10,2,0,"love_2_10",null,null,false));
        mLoveStickers.add(new FrameItem(11,2,0,"love_2_11",null,null,false));
        // The second block stops at 12 entries, so this method returns 32 frames in total (20 plus
        // 12).
        mLoveStickers.add(new FrameItem(12,2,0,"love_2_12",null,null,false));


        return mLoveStickers;
    }

    /**
     * Works like getFrames with a single block: the second argument is 1 for every entry, the name
     * is locket_<first argument>, both object arguments are null, and only ids 1 to 5 carry true.
     */
    public static ArrayList<LocketItem> getLockets(){

        ArrayList<LocketItem> mLocketStickers = new ArrayList<>();
        mLocketStickers.add(new LocketItem(1,1,"locket_1",null,null,true));
        mLocketStickers.add(new LocketItem(2,1,"locket_2",null,null,true));
        mLocketStickers.add(new LocketItem(3,1,"locket_3",null,null,true));
        mLocketStickers.add(new LocketItem(4,1,"locket_4",null,null,true));
        mLocketStickers.add(new LocketItem(5,1,"locket_5",null,null,true));
        // Ids 6 to 25 all pass false; the list ends at id 25, which makes 25 entries in total.
        mLocketStickers.add(new LocketItem(6,1,"locket_6",null,null,false));
        mLocketStickers.add(new LocketItem(7,1,"locket_7",null,null,false));
        mLocketStickers.add(new LocketItem(8,1,"locket_8",null,null,false));
        mLocketStickers.add(new LocketItem(9,1,"locket_9",null,null,false));
        mLocketStickers.add(new LocketItem(10,1,"locket_10",null,null,false));
        mLocketStickers.add(new LocketItem(11,1,"locket_11",null,null,false));
        mLocketStickers.add(new LocketItem(12,1,"locket_12",null,null,false));
        mLocketStickers.add(new LocketItem(13,1,"locket_13",null,null,false));
        mLocketStickers.add(new LocketItem(14,1,"locket_14",null,null,false));
        mLocketStickers.add(new LocketItem(15,1,"locket_15",null,null,false));
        mLocketStickers.add(new LocketItem(16,1,"locket_16",null,null,false));
        mLocketStickers.add(new LocketItem(17,1,"locket_17",null,null,false));
        mLocketStickers.add(new LocketItem(18,1,"locket_18",null,null,false));
        mLocketStickers.add(new LocketItem(19,1,"locket_19",null,null,false));
        mLocketStickers.add(new LocketItem(20,1,"locket_20",null,null,false));
        mLocketStickers.add(new LocketItem(21,1,"locket_21",null,null,false));
        mLocketStickers.add(new LocketItem(22,1,"locket_22",null,null,false));
        mLocketStickers.add(new LocketItem(23,1,"locket_23",null,null,false));
        mLocketStickers.add(new LocketItem(24,1,"locket_24",null,null,false));
        mLocketStickers.add(new LocketItem(25,1,"locket_25",null,null,false));

        return mLocketStickers;
    }

    /**
     * Each LightLeakItem holds just a drawable id, and the list is rebuilt on every call in the
     * order written; as with getMemes, a new image needs its own line here because the ids come
     * from generated R fields rather than a loop.
     */
    public static ArrayList<LightLeakItem> getLightLeaks(){

        ArrayList<LightLeakItem> mLightLeaks = new ArrayList<>();
        mLightLeaks.add(new LightLeakItem(R.drawable.ls_1));
        mLightLeaks.add(new LightLeakItem(R.drawable.ls_2));
        mLightLeaks.add(new LightLeakItem(R.drawable.ls_3));
        mLightLeaks.add(new LightLeakItem(R.drawable.ls_4));
        mLightLeaks.add(new LightLeakItem(R.drawable.ls_5));
        mLightLeaks.add(new LightLeakItem(R.drawable.ls_6));
        mLightLeaks.add(new LightLeakItem(R.drawable.ls_7));
        mLightLeaks.add(new LightLeakItem(R.drawable.ls_8));
        mLightLeaks.add(new LightLeakItem(R.drawable.ls_9));
        mLightLeaks.add(new LightLeakItem(R.drawable.ls_10));
        mLightLeaks.add(new LightLeakItem(R.drawable.ls_11));
        mLightLeaks.add(new LightLeakItem(R.drawable.ls_12));
        mLightLeaks.add(new LightLeakItem(R.drawable.ls_13));
        mLightLeaks.add(new LightLeakItem(R.drawable.ls_14));
        mLightLeaks.add(new LightLeakItem(R.drawable.ls_15));
        mLightLeaks.add(new LightLeakItem(R.drawable.ls_16));
        mLightLeaks.add(new LightLeakItem(R.drawable.ls_17));
        mLightLeaks.add(new LightLeakItem(R.drawable.ls_18));
        mLightLeaks.add(new LightLeakItem(R.drawable.ls_19));
        mLightLeaks.add(new LightLeakItem(R.drawable.ls_20));
        mLightLeaks.add(new LightLeakItem(R.drawable.ls_16));
        mLightLeaks.add(new LightLeakItem(R.drawable.ls_17));
        mLightLeaks.add(new LightLeakItem(R.drawable.ls_18));
        mLightLeaks.add(new LightLeakItem(R.drawable.ls_19));
        mLightLeaks.add(new LightLeakItem(R.drawable.ls_20));
        mLightLeaks.add(new LightLeakItem(R.drawable.ls_21));
        mLightLeaks.add(new LightLeakItem(R.drawable.ls_22));
        mLightLeaks.add(new LightLeakItem(R.drawable.ls_23));
        mLightLeaks.add(new LightLeakItem(R.drawable.ls_24));
        mLightLeaks.add(new LightLeakItem(R.drawable.ls_25));
        mLightLeaks.add(new LightLeakItem(R.drawable.ls_26));
        mLightLeaks.add(new LightLeakItem(R.drawable.ls_27));
        mLightLeaks.add(new LightLeakItem(R.drawable.ls_28));
        mLightLeaks.add(new LightLeakItem(R.drawable.ls_29));
        mLightLeaks.add(new LightLeakItem(R.drawable.ls_30));
        mLightLeaks.add(new LightLeakItem(R.drawable.ls_31));
        mLightLeaks.add(new LightLeakItem(R.drawable.ls_32));
        mLightLeaks.add(new LightLeakItem(R.drawable.ls_33));
        mLightLeaks.add(new LightLeakItem(R.drawable.ls_34));
        mLightLeaks.add(new LightLeakItem(R.drawable.ls_35));
        mLightLeaks.add(new LightLeakItem(R.drawable.ls_36));
        mLightLeaks.add(new LightLeakItem(R.drawable.ls_37));
        mLightLeaks.add(new LightLeakItem(R.drawable.ls_38));
        mLightLeaks.add(new LightLeakItem(R.drawable.ls_39));
        mLightLeaks.add(new LightLeakItem(R.drawable.ls_40));
        mLightLeaks.add(new LightLeakItem(R.drawable.ls_41));
        mLightLeaks.add(new LightLeakItem(R.drawable.ls_42));
        mLightLeaks.add(new LightLeakItem(R.drawable.ls_43));
        mLightLeaks.add(new LightLeakItem(R.drawable.ls_44));
        mLightLeaks.add(new LightLeakItem(R.drawable.ls_45));
        mLightLeaks.add(new LightLeakItem(R.drawable.ls_46));
        mLightLeaks.add(new LightLeakItem(R.drawable.ls_47));
        mLightLeaks.add(new LightLeakItem(R.drawable.ls_48));
        mLightLeaks.add(new LightLeakItem(R.drawable.ls_49));
        mLightLeaks.add(new LightLeakItem(R.drawable.ls_50));
        mLightLeaks.add(new LightLeakItem(R.drawable.ls_51));
        mLightLeaks.add(new LightLeakItem(R.drawable.ls_52));
        mLightLeaks.add(new LightLeakItem(R.drawable.ls_53));
        mLightLeaks.add(new LightLeakItem(R.drawable.ls_54));
        mLightLeaks.add(new LightLeakItem(R.drawable.ls_55));
        mLightLeaks.add(new LightLeakItem(R.drawable.ls_56));
        mLightLeaks.add(new LightLeakItem(R.drawable.ls_57));
        mLightLeaks.add(new LightLeakItem(R.drawable.ls_58));
        mLightLeaks.add(new LightLeakItem(R.drawable.ls_59));
        mLightLeaks.add(new LightLeakItem(R.drawable.ls_60));
        mLightLeaks.add(new LightLeakItem(R.drawable.ls_61));
        mLightLeaks.add(new LightLeakItem(R.drawable.ls_62));
        mLightLeaks.add(new LightLeakItem(R.drawable.ls_63));
        mLightLeaks.add(new LightLeakItem(R.drawable.ls_64));
        mLightLeaks.add(new LightLeakItem(R.drawable.ls_65));
        mLightLeaks.add(new LightLeakItem(R.drawable.ls_66));
        mLightLeaks.add(new LightLeakItem(R.drawable.ls_67));
        mLightLeaks.add(new LightLeakItem(R.drawable.ls_68));
        mLightLeaks.add(new LightLeakItem(R.drawable.ls_69));
        mLightLeaks.add(new LightLeakItem(R.drawable.ls_70));
        mLightLeaks.add(new LightLeakItem(R.drawable.ls_71));
        mLightLeaks.add(new LightLeakItem(R.drawable.ls_72));
        mLightLeaks.add(new LightLeakItem(R.drawable.ls_73));
        mLightLeaks.add(new LightLeakItem(R.drawable.ls_74));
        mLightLeaks.add(new LightLeakItem(R.drawable.ls_75));
        mLightLeaks.add(new LightLeakItem(R.drawable.ls_76));
        mLightLeaks.add(new LightLeakItem(R.drawable.ls_77));
        mLightLeaks.add(new LightLeakItem(R.drawable.ls_78));
        mLightLeaks.add(new LightLeakItem(R.drawable.ls_79));
        mLightLeaks.add(new LightLeakItem(R.drawable.ls_80));
        mLightLeaks.add(new LightLeakItem(R.drawable.ls_81));
        mLightLeaks.add(new LightLeakItem(R.drawable.ls_82));
        mLightLeaks.add(new LightLeakItem(R.drawable.ls_83));
        mLightLeaks.add(new LightLeakItem(R.drawable.ls_84));
        mLightLeaks.add(new LightLeakItem(R.drawable.ls_85));
        mLightLeaks.add(new LightLeakItem(R.drawable.ls_86));
        mLightLeaks.add(new LightLeakItem(R.drawable.ls_87));
        mLightLeaks.add(new LightLeakItem(R.drawable.ls_88));
        mLightLeaks.add(new LightLeakItem(R.drawable.ls_89));
        mLightLeaks.add(new LightLeakItem(R.drawable.ls_90));
        mLightLeaks.add(new LightLeakItem(R.drawable.ls_91));
        mLightLeaks.add(new LightLeakItem(R.drawable.ls_92));
        mLightLeaks.add(new LightLeakItem(R.drawable.ls_93));
        mLightLeaks.add(new LightLeakItem(R.drawable.ls_94));
        mLightLeaks.add(new LightLeakItem(R.drawable.ls_95));
        mLightLeaks.add(new LightLeakItem(R.drawable.ls_96));
        mLightLeaks.add(new LightLeakItem(R.drawable.ls_97));
        mLightLeaks.add(new LightLeakItem(R.drawable.ls_98));
        mLightLeaks.add(new LightLeakItem(R.drawable.ls_99));
        mLightLeaks.add(new LightLeakItem(R.drawable.ls_100));
        mLightLeaks.add(new LightLeakItem(R.drawable.ls_101));
        mLightLeaks.add(new LightLeakItem(R.drawable.ls_102));
        mLightLeaks.add(new LightLeakItem(R.drawable.ls_103));
        mLightLeaks.add(new LightLeakItem(R.drawable.ls_104));
        mLightLeaks.add(new LightLeakItem(R.drawable.ls_105));
        mLightLeaks.add(new LightLeakItem(R.drawable.ls_106));
        mLightLeaks.add(new LightLeakItem(R.drawable.ls_107));
        mLightLeaks.add(new LightLeakItem(R.drawable.ls_108));
        mLightLeaks.add(new LightLeakItem(R.drawable.ls_109));
        mLightLeaks.add(new LightLeakItem(R.drawable.ls_110));
        mLightLeaks.add(new LightLeakItem(R.drawable.ls_111));
        mLightLeaks.add(new LightLeakItem(R.drawable.ls_112));
        mLightLeaks.add(new LightLeakItem(R.drawable.ls_113));
        mLightLeaks.add(new LightLeakItem(R.drawable.ls_114));
        mLightLeaks.add(new LightLeakItem(R.drawable.ls_115));
        mLightLeaks.add(new LightLeakItem(R.drawable.ls_116));
        mLightLeaks.add(new LightLeakItem(R.drawable.ls_117));
        mLightLeaks.add(new LightLeakItem(R.drawable.ls_118));
        mLightLeaks.add(new LightLeakItem(R.drawable.ls_119));
        mLightLeaks.add(new LightLeakItem(R.drawable.ls_120));
        mLightLeaks.add(new LightLeakItem(R.drawable.ls_121));
        mLightLeaks.add(new LightLeakItem(R.drawable.ls_122));
        mLightLeaks.add(new LightLeakItem(R.drawable.ls_123));
        mLightLeaks.add(new LightLeakItem(R.drawable.ls_124));
        mLightLeaks.add(new LightLeakItem(R.drawable.ls_125));
        mLightLeaks.add(new LightLeakItem(R.drawable.ls_126));
        mLightLeaks.add(new LightLeakItem(R.drawable.ls_127));
        mLightLeaks.add(new LightLeakItem(R.drawable.ls_128));
        mLightLeaks.add(new LightLeakItem(R.drawable.ls_129));
        mLightLeaks.add(new LightLeakItem(R.drawable.ls_130));
        mLightLeaks.add(new LightLeakItem(R.drawable.ls_131));
        mLightLeaks.add(new LightLeakItem(R.drawable.ls_132));
        mLightLeaks.add(new LightLeakItem(R.drawable.ls_133));
        mLightLeaks.add(new LightLeakItem(R.drawable.ls_134));
        // ls_135 is the highest-numbered drawable used; the list ends here.
        mLightLeaks.add(new LightLeakItem(R.drawable.ls_135));

        return mLightLeaks;
    }

    /**
     * Unlike the hand-written lists, background entries are generated by number and carry no
     * drawable id, only the number, two null object slots and a flag, so nothing built here points
     * at an image.
     */
    public static ArrayList<BackgroundItem> getBackgrounds(){

        ArrayList<BackgroundItem> mBackgrounds = new ArrayList<>();


        // Both bounds are inclusive, so i runs 1, 2, ..., 42 and produces 42 entries whose number
        // is their list position plus one.
        for (int i = 1; i<=42; i++){
            // Every background gets both object arguments null and the flag false; unlike the
            // first five frames and lockets, no entry here is created with true.
            mBackgrounds.add(new BackgroundItem(i,null,null,false));
        }

        return mBackgrounds;
    }


    /**
     * Returns 256 packed colour ints in a fixed order: one block of sixteen, then fifteen blocks
     * of fourteen, then three blocks of ten, with each block separated by a blank line. Callers
     * get ints rather than strings, so an index into this list keeps its meaning only while no
     * entry is added or removed above it.
     */
    public static ArrayList<Integer> getColorPalette(){

        ArrayList<Integer> colorPalettes = new ArrayList<>();
        // Color.parseColor reads "#RRGGBB" as a colour with full alpha, so every entry here is
        // opaque; a malformed string would throw IllegalArgumentException when this method runs,
        // not at build time.
        colorPalettes.add(Color.parseColor("#ffffff"));
        colorPalettes.add(Color.parseColor("#000000"));
        colorPalettes.add(Color.parseColor("#ffebee"));
        colorPalettes.add(Color.parseColor("#ffcdd2"));
        colorPalettes.add(Color.parseColor("#ef9a9a"));
        colorPalettes.add(Color.parseColor("#e57373"));
        colorPalettes.add(Color.parseColor("#ef5350"));
        colorPalettes.add(Color.parseColor("#f44336"));
        colorPalettes.add(Color.parseColor("#e53935"));
        colorPalettes.add(Color.parseColor("#d32f2f"));
        colorPalettes.add(Color.parseColor("#c62828"));
        colorPalettes.add(Color.parseColor("#b71c1c"));
        colorPalettes.add(Color.parseColor("#ff8a80"));
        colorPalettes.add(Color.parseColor("#ff5252"));
        colorPalettes.add(Color.parseColor("#ff1744"));
        colorPalettes.add(Color.parseColor("#d50000"));

        // From here each block has fourteen entries, and positions follow straight on from the
        // previous block: this block covers indices 16 to 29.
        colorPalettes.add(Color.parseColor("#fce4ec"));
        colorPalettes.add(Color.parseColor("#f8bbd0"));
        colorPalettes.add(Color.parseColor("#f48fb1"));
        colorPalettes.add(Color.parseColor("#f06292"));
        colorPalettes.add(Color.parseColor("#ec407a"));
        colorPalettes.add(Color.parseColor("#e91e63"));
        colorPalettes.add(Color.parseColor("#d81b60"));
        colorPalettes.add(Color.parseColor("#c2185b"));
        colorPalettes.add(Color.parseColor("#ad1457"));
        colorPalettes.add(Color.parseColor("#880e4f"));
        colorPalettes.add(Color.parseColor("#ff80ab"));
        colorPalettes.add(Color.parseColor("#ff4081"));
        colorPalettes.add(Color.parseColor("#f50057"));
        colorPalettes.add(Color.parseColor("#c51162"));

        colorPalettes.add(Color.parseColor("#f3e5f5"));
        colorPalettes.add(Color.parseColor("#e1bee7"));
        colorPalettes.add(Color.parseColor("#ce93d8"));
        colorPalettes.add(Color.parseColor("#ba68c8"));
        colorPalettes.add(Color.parseColor("#ab47bc"));
        colorPalettes.add(Color.parseColor("#9c27b0"));
        colorPalettes.add(Color.parseColor("#8e24aa"));
        colorPalettes.add(Color.parseColor("#7b1fa2"));
        colorPalettes.add(Color.parseColor("#6a1b9a"));
        colorPalettes.add(Color.parseColor("#4a148c"));
        colorPalettes.add(Color.parseColor("#ea80fc"));
        colorPalettes.add(Color.parseColor("#e040fb"));
        colorPalettes.add(Color.parseColor("#d500f9"));
        colorPalettes.add(Color.parseColor("#aa00ff"));

        colorPalettes.add(Color.parseColor("#ede7f6"));
        colorPalettes.add(Color.parseColor("#d1c4e9"));
        colorPalettes.add(Color.parseColor("#b39ddb"));
        colorPalettes.add(Color.parseColor("#9575cd"));
        colorPalettes.add(Color.parseColor("#7e57c2"));
        colorPalettes.add(Color.parseColor("#673ab7"));
        colorPalettes.add(Color.parseColor("#5e35b1"));
        colorPalettes.add(Color.parseColor("#512da8"));
        colorPalettes.add(Color.parseColor("#4527a0"));
        colorPalettes.add(Color.parseColor("#311b92"));
        colorPalettes.add(Color.parseColor("#b388ff"));
        colorPalettes.add(Color.parseColor("#7c4dff"));
        colorPalettes.add(Color.parseColor("#651fff"));
        colorPalettes.add(Color.parseColor("#6200ea"));

        colorPalettes.add(Color.parseColor("#e8eaf6"));
        colorPalettes.add(Color.parseColor("#c5cae9"));
        colorPalettes.add(Color.parseColor("#9fa8da"));
        colorPalettes.add(Color.parseColor("#7986cb"));
        colorPalettes.add(Color.parseColor("#5c6bc0"));
        colorPalettes.add(Color.parseColor("#3f51b5"));
        colorPalettes.add(Color.parseColor("#3949ab"));
        colorPalettes.add(Color.parseColor("#303f9f"));
        colorPalettes.add(Color.parseColor("#283593"));
        colorPalettes.add(Color.parseColor("#1a237e"));
        colorPalettes.add(Color.parseColor("#8c9eff"));
        colorPalettes.add(Color.parseColor("#536dfe"));
        colorPalettes.add(Color.parseColor("#3d5afe"));
        colorPalettes.add(Color.parseColor("#304ffe"));

        colorPalettes.add(Color.parseColor("#e3f2fd"));
        colorPalettes.add(Color.parseColor("#bbdefb"));
        colorPalettes.add(Color.parseColor("#90caf9"));
        colorPalettes.add(Color.parseColor("#64b5f6"));
        colorPalettes.add(Color.parseColor("#42a5f5"));
        colorPalettes.add(Color.parseColor("#2196f3"));
        colorPalettes.add(Color.parseColor("#1e88e5"));
        colorPalettes.add(Color.parseColor("#1976d2"));
        colorPalettes.add(Color.parseColor("#1565c0"));
        colorPalettes.add(Color.parseColor("#0d47a1"));
        colorPalettes.add(Color.parseColor("#82b1ff"));
        colorPalettes.add(Color.parseColor("#448aff"));
        colorPalettes.add(Color.parseColor("#2979ff"));
        colorPalettes.add(Color.parseColor("#2962ff"));

        colorPalettes.add(Color.parseColor("#e1f5fe"));
        colorPalettes.add(Color.parseColor("#b3e5fc"));
        colorPalettes.add(Color.parseColor("#81d4fa"));
        colorPalettes.add(Color.parseColor("#4fc3f7"));
        colorPalettes.add(Color.parseColor("#29b6f6"));
        colorPalettes.add(Color.parseColor("#03a9f4"));
        colorPalettes.add(Color.parseColor("#039be5"));
        colorPalettes.add(Color.parseColor("#0288d1"));
        colorPalettes.add(Color.parseColor("#0277bd"));
        colorPalettes.add(Color.parseColor("#01579b"));
        colorPalettes.add(Color.parseColor("#80d8ff"));
        colorPalettes.add(Color.parseColor("#40c4ff"));
        colorPalettes.add(Color.parseColor("#00b0ff"));
        colorPalettes.add(Color.parseColor("#0091ea"));

        colorPalettes.add(Color.parseColor("#e0f7fa"));
        colorPalettes.add(Color.parseColor("#b2ebf2"));
        colorPalettes.add(Color.parseColor("#80deea"));
        colorPalettes.add(Color.parseColor("#4dd0e1"));
        colorPalettes.add(Color.parseColor("#26c6da"));
        colorPalettes.add(Color.parseColor("#00bcd4"));
        colorPalettes.add(Color.parseColor("#00acc1"));
        colorPalettes.add(Color.parseColor("#0097a7"));
        colorPalettes.add(Color.parseColor("#00838f"));
        colorPalettes.add(Color.parseColor("#006064"));
        colorPalettes.add(Color.parseColor("#84ffff"));
        colorPalettes.add(Color.parseColor("#18ffff"));
        colorPalettes.add(Color.parseColor("#00e5ff"));
        colorPalettes.add(Color.parseColor("#00b8d4"));

        colorPalettes.add(Color.parseColor("#e0f2f1"));
        colorPalettes.add(Color.parseColor("#b2dfdb"));
        colorPalettes.add(Color.parseColor("#80cbc4"));
        colorPalettes.add(Color.parseColor("#4db6ac"));
        colorPalettes.add(Color.parseColor("#26a69a"));
        colorPalettes.add(Color.parseColor("#009688"));
        colorPalettes.add(Color.parseColor("#00897b"));
        colorPalettes.add(Color.parseColor("#00796b"));
        colorPalettes.add(Color.parseColor("#00695c"));
        colorPalettes.add(Color.parseColor("#004d40"));
        colorPalettes.add(Color.parseColor("#a7ffeb"));
        colorPalettes.add(Color.parseColor("#64ffda"));
        colorPalettes.add(Color.parseColor("#1de9b6"));
        colorPalettes.add(Color.parseColor("#00bfa5"));

        colorPalettes.add(Color.parseColor("#e8f5e9"));
        colorPalettes.add(Color.parseColor("#c8e6c9"));
        colorPalettes.add(Color.parseColor("#a5d6a7"));
        colorPalettes.add(Color.parseColor("#81c784"));
        colorPalettes.add(Color.parseColor("#66bb6a"));
        colorPalettes.add(Color.parseColor("#4caf50"));
        colorPalettes.add(Color.parseColor("#43a047"));
        colorPalettes.add(Color.parseColor("#388e3c"));
        colorPalettes.add(Color.parseColor("#2e7d32"));
        colorPalettes.add(Color.parseColor("#1b5e20"));
        colorPalettes.add(Color.parseColor("#b9f6ca"));
        colorPalettes.add(Color.parseColor("#69f0ae"));
        colorPalettes.add(Color.parseColor("#00e676"));
        colorPalettes.add(Color.parseColor("#00c853"));

        colorPalettes.add(Color.parseColor("#f1f8e9"));
        colorPalettes.add(Color.parseColor("#dcedc8"));
        colorPalettes.add(Color.parseColor("#c5e1a5"));
        colorPalettes.add(Color.parseColor("#aed581"));
        colorPalettes.add(Color.parseColor("#9ccc65"));
        colorPalettes.add(Color.parseColor("#8bc34a"));
        colorPalettes.add(Color.parseColor("#7cb342"));
        colorPalettes.add(Color.parseColor("#689f38"));
        colorPalettes.add(Color.parseColor("#558b2f"));
        colorPalettes.add(Color.parseColor("#33691e"));
        colorPalettes.add(Color.parseColor("#ccff90"));
        colorPalettes.add(Color.parseColor("#b2ff59"));
        colorPalettes.add(Color.parseColor("#76ff03"));
        colorPalettes.add(Color.parseColor("#64dd17"));

        colorPalettes.add(Color.parseColor("#f9fbe7"));
        colorPalettes.add(Color.parseColor("#f0f4c3"));
        colorPalettes.add(Color.parseColor("#e6ee9c"));
        colorPalettes.add(Color.parseColor("#dce775"));
        colorPalettes.add(Color.parseColor("#d4e157"));
        colorPalettes.add(Color.parseColor("#cddc39"));
        colorPalettes.add(Color.parseColor("#c0ca33"));
        colorPalettes.add(Color.parseColor("#afb42b"));
        colorPalettes.add(Color.parseColor("#9e9d24"));
        colorPalettes.add(Color.parseColor("#827717"));
        colorPalettes.add(Color.parseColor("#f4ff81"));
        colorPalettes.add(Color.parseColor("#eeff41"));
        colorPalettes.add(Color.parseColor("#c6ff00"));
        colorPalettes.add(Color.parseColor("#aeea00"));

        colorPalettes.add(Color.parseColor("#fffde7"));
        colorPalettes.add(Color.parseColor("#fff9c4"));
        colorPalettes.add(Color.parseColor("#fff59d"));
        colorPalettes.add(Color.parseColor("#fff176"));
        colorPalettes.add(Color.parseColor("#ffee58"));
        colorPalettes.add(Color.parseColor("#ffeb3b"));
        colorPalettes.add(Color.parseColor("#fdd835"));
        colorPalettes.add(Color.parseColor("#fbc02d"));
        colorPalettes.add(Color.parseColor("#f9a825"));
        colorPalettes.add(Color.parseColor("#f57f17"));
        colorPalettes.add(Color.parseColor("#ffff8d"));
        colorPalettes.add(Color.parseColor("#ffff00"));
        colorPalettes.add(Color.parseColor("#ffea00"));
        colorPalettes.add(Color.parseColor("#ffd600"));

        colorPalettes.add(Color.parseColor("#fff8e1"));
        colorPalettes.add(Color.parseColor("#ffecb3"));
        colorPalettes.add(Color.parseColor("#ffe082"));
        colorPalettes.add(Color.parseColor("#ffd54f"));
        colorPalettes.add(Color.parseColor("#ffca28"));
        colorPalettes.add(Color.parseColor("#ffc107"));
        colorPalettes.add(Color.parseColor("#ffb300"));
        colorPalettes.add(Color.parseColor("#ffa000"));
        colorPalettes.add(Color.parseColor("#ff8f00"));
        colorPalettes.add(Color.parseColor("#ff6f00"));
        colorPalettes.add(Color.parseColor("#ffe57f"));
        colorPalettes.add(Color.parseColor("#ffd740"));
        colorPalettes.add(Color.parseColor("#ffc400"));
        colorPalettes.add(Color.parseColor("#ffab00"));

        colorPalettes.add(Color.parseColor("#fff3e0"));
        colorPalettes.add(Color.parseColor("#ffe0b2"));
        colorPalettes.add(Color.parseColor("#ffcc80"));
        colorPalettes.add(Color.parseColor("#ffb74d"));
        colorPalettes.add(Color.parseColor("#ffa726"));
        colorPalettes.add(Color.parseColor("#ff9800"));
        colorPalettes.add(Color.parseColor("#fb8c00"));
        colorPalettes.add(Color.parseColor("#f57c00"));
        colorPalettes.add(Color.parseColor("#ef6c00"));
        colorPalettes.add(Color.parseColor("#e65100"));
        colorPalettes.add(Color.parseColor("#ffd180"));
        colorPalettes.add(Color.parseColor("#ffab40"));
        colorPalettes.add(Color.parseColor("#ff9100"));
        colorPalettes.add(Color.parseColor("#ff6d00"));

        colorPalettes.add(Color.parseColor("#fbe9e7"));
        colorPalettes.add(Color.parseColor("#ffccbc"));
        colorPalettes.add(Color.parseColor("#ffab91"));
        colorPalettes.add(Color.parseColor("#ff8a65"));
        colorPalettes.add(Color.parseColor("#ff7043"));
        colorPalettes.add(Color.parseColor("#ff5722"));
        colorPalettes.add(Color.parseColor("#f4511e"));
        colorPalettes.add(Color.parseColor("#e64a19"));
        colorPalettes.add(Color.parseColor("#d84315"));
        colorPalettes.add(Color.parseColor("#bf360c"));
        colorPalettes.add(Color.parseColor("#ff9e80"));
        colorPalettes.add(Color.parseColor("#ff6e40"));
        colorPalettes.add(Color.parseColor("#ff3d00"));
        colorPalettes.add(Color.parseColor("#dd2c00"));

        // The blocks shrink to ten entries from here on; this block and the two after it add 30
        // colours, which brings the total to 256.
        colorPalettes.add(Color.parseColor("#efebe9"));
        colorPalettes.add(Color.parseColor("#d7ccc8"));
        colorPalettes.add(Color.parseColor("#bcaaa4"));
        colorPalettes.add(Color.parseColor("#a1887f"));
        colorPalettes.add(Color.parseColor("#8d6e63"));
        colorPalettes.add(Color.parseColor("#795548"));
        colorPalettes.add(Color.parseColor("#6d4c41"));
        colorPalettes.add(Color.parseColor("#5d4037"));
        colorPalettes.add(Color.parseColor("#4e342e"));
        colorPalettes.add(Color.parseColor("#3e2723"));

        colorPalettes.add(Color.parseColor("#fafafa"));
        colorPalettes.add(Color.parseColor("#f5f5f5"));
        colorPalettes.add(Color.parseColor("#eeeeee"));
        colorPalettes.add(Color.parseColor("#e0e0e0"));
        colorPalettes.add(Color.parseColor("#bdbdbd"));
        colorPalettes.add(Color.parseColor("#9e9e9e"));
        colorPalettes.add(Color.parseColor("#757575"));
        colorPalettes.add(Color.parseColor("#616161"));
        colorPalettes.add(Color.parseColor("#424242"));
        colorPalettes.add(Color.parseColor("#212121"));

        colorPalettes.add(Color.parseColor("#eceff1"));
        colorPalettes.add(Color.parseColor("#cfd8dc"));
        colorPalettes.add(Color.parseColor("#b0bec5"));
        colorPalettes.add(Color.parseColor("#90a4ae"));
        colorPalettes.add(Color.parseColor("#78909c"));
        colorPalettes.add(Color.parseColor("#607d8b"));
        colorPalettes.add(Color.parseColor("#546e7a"));
        colorPalettes.add(Color.parseColor("#455a64"));
        colorPalettes.add(Color.parseColor("#37474f"));
        colorPalettes.add(Color.parseColor("#263238"));


        return colorPalettes;

    }

    //  Builds the GPU filter for the given effect index: index 0 is the plain filter,
    //  the others load their effect bitmap into the filter; unknown indices give null.
    public static GPUImageFilter createEffectFilter(int filterIndex,Activity mActivity) {
        // Holds the result across the switch; with no default branch it stays null for any index
        // outside 0 to 25, so callers must check it before applying the filter.
        GPUImageFilter mFilter = null;

        switch (filterIndex){

            case 0 :
                // The base GPUImageFilter renders the image unchanged. This case never touches
                // mActivity, so index 0 works even with a null activity, while every other case
                // dereferences it.
                mFilter = new GPUImageFilter();
                break;
            case  1 :
                // GPUImageLookupFilter remaps each pixel's colour through the bitmap it is given,
                // so the remaining cases differ only in which drawable they decode; case n loads
                // effect_ followed by n+1 written with five digits, for example case 1 loads
                // effect_00002.
                mFilter = new GPUImageLookupFilter();
                ((GPUImageLookupFilter) mFilter).setBitmap(
                        BitmapFactory.decodeResource(mActivity.getResources(),R.drawable.effect_00002));
                // The bitmap is decoded again from resources on every call and handed to the
                // filter, so repeated calls for the same index make new bitmaps instead of reusing
                // one.
                break;
            case  2 :
                mFilter = new GPUImageLookupFilter();
                ((GPUImageLookupFilter) mFilter).setBitmap(
                        BitmapFactory.decodeResource(mActivity.getResources(),R.drawable.effect_00003));
                break;
            case  3 :
                mFilter = new GPUImageLookupFilter();
                ((GPUImageLookupFilter) mFilter).setBitmap(
                        BitmapFactory.decodeResource(mActivity.getResources(),R.drawable.effect_00004));
                break;
            case  4 :
                mFilter = new GPUImageLookupFilter();
                ((GPUImageLookupFilter) mFilter).setBitmap(
                        BitmapFactory.decodeResource(mActivity.getResources(),R.drawable.effect_00005));
                break;
            case  5 :
                mFilter = new GPUImageLookupFilter();
                ((GPUImageLookupFilter) mFilter).setBitmap(
                        BitmapFactory.decodeResource(mActivity.getResources(),R.drawable.effect_00006));
                break;
            case  6 :
                mFilter = new GPUImageLookupFilter();
                ((GPUImageLookupFilter) mFilter).setBitmap(
                        BitmapFactory.decodeResource(mActivity.getResources(),R.drawable.effect_00007));
                break;
            case  7 :
                mFilter = new GPUImageLookupFilter();
                ((GPUImageLookupFilter) mFilter).setBitmap(
                        BitmapFactory.decodeResource(mActivity.getResources(),R.drawable.effect_00008));
                break;
            case  8 :
                mFilter = new GPUImageLookupFilter();
                ((GPUImageLookupFilter) mFilter).setBitmap(
                        BitmapFactory.decodeResource(mActivity.getResources(),R.drawable.effect_00009));
                break;
            case  9 :
                mFilter = new GPUImageLookupFilter();
                ((GPUImageLookupFilter) mFilter).setBitmap(
                        BitmapFactory.decodeResource(mActivity.getResources(),R.drawable.effect_00010));
                break;
            // Two-digit cases keep the same offset of one: case 10 decodes effect_00011 and case
            // 19 decodes effect_00020.
            case  10 :
                mFilter = new GPUImageLookupFilter();
                ((GPUImageLookupFilter) mFilter).setBitmap(
                        BitmapFactory.decodeResource(mActivity.getResources(),R.drawable.effect_00011));
                break;
            case  11 :
                mFilter = new GPUImageLookupFilter();
                ((GPUImageLookupFilter) mFilter).setBitmap(
                        BitmapFactory.decodeResource(mActivity.getResources(),R.drawable.effect_00012));
                break;
            case  12 :
                mFilter = new GPUImageLookupFilter();
                ((GPUImageLookupFilter) mFilter).setBitmap(
                        BitmapFactory.decodeResource(mActivity.getResources(),R.drawable.effect_00013));
                break;
            case  13 :
                mFilter = new GPUImageLookupFilter();
                ((GPUImageLookupFilter) mFilter).setBitmap(
                        BitmapFactory.decodeResource(mActivity.getResources(),R.drawable.effect_00014));
                break;
            case  14 :
                mFilter = new GPUImageLookupFilter();
                ((GPUImageLookupFilter) mFilter).setBitmap(
                        BitmapFactory.decodeResource(mActivity.getResources(),R.drawable.effect_00015));
                break;
            case  15 :
                mFilter = new GPUImageLookupFilter();
                ((GPUImageLookupFilter) mFilter).setBitmap(
                        BitmapFactory.decodeResource(mActivity.getResources(),R.drawable.effect_00016));
                break;
            case  16 :
                mFilter = new GPUImageLookupFilter();
                ((GPUImageLookupFilter) mFilter).setBitmap(
                        BitmapFactory.decodeResource(mActivity.getResources(),R.drawable.effect_00017));
                break;
            case  17 :
                mFilter = new GPUImageLookupFilter();
                ((GPUImageLookupFilter) mFilter).setBitmap(
                        BitmapFactory.decodeResource(mActivity.getResources(),R.drawable.effect_00018));
                break;
            case  18 :
                mFilter = new GPUImageLookupFilter();
                ((GPUImageLookupFilter) mFilter).setBitmap(
                        BitmapFactory.decodeResource(mActivity.getResources(),R.drawable.effect_00019));
                break;
            case  19 :
                mFilter = new GPUImageLookupFilter();
                ((GPUImageLookupFilter) mFilter).setBitmap(
                        BitmapFactory.decodeResource(mActivity.getResources(),R.drawable.effect_00020));
                break;
            case  20 :
                mFilter = new GPUImageLookupFilter();
                ((GPUImageLookupFilter) mFilter).setBitmap(
                        BitmapFactory.decodeResource(mActivity.getResources(),R.drawable.effect_00021));
                break;
            case  21 :
                mFilter = new GPUImageLookupFilter();
                ((GPUImageLookupFilter) mFilter).setBitmap(
                        BitmapFactory.decodeResource(mActivity.getResources(),R.drawable.effect_00022));
                break;
            case  22 :
                mFilter = new GPUImageLookupFilter();
                ((GPUImageLookupFilter) mFilter).setBitmap(
                        BitmapFactory.decodeResource(mActivity.getResources(),R.drawable.effect_00023));
                break;
            case  23 :
                mFilter = new GPUImageLookupFilter();
                ((GPUImageLookupFilter) mFilter).setBitmap(
                        BitmapFactory.decodeResource(mActivity.getResources(),R.drawable.effect_00024));
                break;
            case  24 :
                mFilter = new GPUImageLookupFilter();
                ((GPUImageLookupFilter) mFilter).setBitmap(
                        BitmapFactory.decodeResource(mActivity.getResources(),R.drawable.effect_00025));
                break;
            case  25 :
                mFilter = new GPUImageLookupFilter();
                ((GPUImageLookupFilter) mFilter).setBitmap(
                        BitmapFactory.decodeResource(mActivity.getResources(),R.drawable.effect_00026));
                // Case 25 with effect_00026 is the highest index handled, matching the 26 entries
                // returned by getEffects.
                break;

        }
        // For cases 1 to 25 the returned filter already holds its lookup bitmap, so the caller
        // only has to apply it; BitmapFactory.decodeResource returns null when a resource cannot
        // be decoded, and that value is passed to setBitmap as is.
        return mFilter;
    }

    /**
     * Returns true only when the system reports an active network and that network says it is
     * connected; this does not show that any particular remote server can be reached.
     */
    public static boolean isNetworkConnected(final Context context) {

        // The platform only allows this query when the app holds the ACCESS_NETWORK_STATE
        // permission.
        ConnectivityManager connectionManager = (ConnectivityManager) context.
                getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when there is no default network, for example with all
        // radios off, which is why the return checks for null first.
        NetworkInfo netInfo = connectionManager.getActiveNetworkInfo();
        // The && short-circuits, so isConnected is only called on a non-null NetworkInfo; a
        // network that is still connecting yields false.
        return netInfo != null && netInfo.isConnected();

    }

    /**
     * Copies each file listed directly under one asset folder into a folder inside the app's files
     * directory. For names whose third part is frame.png or thumb.png, it also records the
     * destination path against the parsed id in the database. Everything runs on the calling
     * thread, and the method returns nothing: every failure is caught inside, so callers cannot
     * tell whether all files arrived.
     */
    public static void copyLocketAssets(Context context, String sourceFolderRelativePath, String destDirPath)
    {
        // All three copy methods use this same tag and message, so only the folder name in the
        // message tells their log lines apart.
        Log.i("Download", sourceFolderRelativePath + " - copyFileToInternal");
        // Adding "" turns the files directory into its path string, and destDirPath is resolved
        // relative to it, so the copies stay under the app's own storage.
        File destDir = new File(context.getFilesDir() + "", destDirPath);
        if(destDir.exists() == false)
        {
            // mkdir creates only the last folder level and returns false instead of throwing when
            // it cannot; its result is ignored, so a missing parent shows up later as an exception
            // from FileOutputStream inside the loop.
            destDir.mkdir();
        }
        // The folder path is saved under "LocketPath" only while the stored value reads "0". The
        // first call therefore fixes it, and later calls with a different destDirPath leave the
        // saved path unchanged.
        if(PrefUtils.getString(context,"LocketPath").equals("0")){
            PrefUtils.putString(context,"LocketPath",destDir.getAbsolutePath());
        }
        // Created before the try so that the finally block can close it whether listing, parsing
        // or copying throws.
        PhotoFrameDatabase databaseManager = new PhotoFrameDatabase(context);
        try
        {
            // AssetManager.list gives entry names directly under the folder, not full paths, which
            // is why the folder path is put in front again when each asset is opened below.
            String[] srcFiles = context.getResources().getAssets().list(sourceFolderRelativePath);
            AssetManager am = context.getAssets();

            File destFile;

            // Files are handled one at a time in the order list returns them. Any exception inside
            // this loop jumps to the outer catch and ends it, so files after the failing one are
            // neither recorded nor copied in that call.
            for(int i = 0; i < srcFiles.length; i++)
            {
                // The destination keeps the asset's exact file name, which is what lets the
                // existence check below recognise a file copied by an earlier call.
                destFile = new File(destDir.getAbsolutePath(), srcFiles[i]);
                Log.d("filepath",destFile.getAbsolutePath());
                // asset names are split on "_": the second part is the id, the third the file kind
                String src = destFile.getName();
                // Example: a name such as x_7_frame.png splits into x, 7 and frame.png, so
                // updateLocketImage receives id 7. Parts beyond the third are ignored by the
                // checks below. A name with fewer than three parts throws
                // ArrayIndexOutOfBoundsException, and a non-numeric second part throws
                // NumberFormatException; either ends the loop.
                String[] split = src.split("_");

                // Only the exact third parts frame.png and thumb.png reach the database, and any
                // other name is still copied without being recorded. The update runs before the
                // copy and also when the file already exists, so each run writes the same paths
                // again.
                if(split[2].equals("frame.png")){
                    databaseManager.updateLocketImage(Integer.parseInt(split[1]),destFile.getAbsolutePath());
                }else if(split[2].equals("thumb.png")){
                    databaseManager.updateLocketThumb(Integer.parseInt(split[1]),destFile.getAbsolutePath());
                }



                // Existing files are never overwritten: an asset that changes but keeps its name
                // leaves the earlier copy in place until that file is deleted.
                if (destFile.exists() == false)
                {
                    // try-with-resources closes the output stream and then the input stream, even
                    // when a read or write throws, before the exception reaches the outer catch.
                    // The 8192 is BufferedInputStream's own buffer size and is separate from the
                    // 1024-byte copy buffer below.
                    try (InputStream in = new BufferedInputStream(am.open(sourceFolderRelativePath + "/"
                            + srcFiles[i]),
                            8192);
                         OutputStream out = new FileOutputStream(destFile.getAbsolutePath()))
                    {
                        byte[] buffer = new byte[1024];
                        int read;
                        // read returns how many bytes it filled, which may be fewer than 1024, and
                        // -1 only at end of stream; writing just that count keeps a short final
                        // chunk from also writing stale bytes left in the buffer by the previous
                        // read.
                        while ((read = in.read(buffer)) != -1)
                        {
                            out.write(buffer, 0, read);
                        }
                        out.flush();
                    }
                }
            }
        }
        catch(Exception e)
        {
            // Every exception lands here and is only printed, whether it comes from a failed list
            // call, a badly formed file name or an I/O error.
            e.printStackTrace();
        }finally {
            // Closing in finally releases the database whether the loop finished or stopped early;
            // this instance is not used again afterwards.
            databaseManager.close();
        }
    }

    /**
     * Same flow as copyLocketAssets, with one numeric key per name and ".jpg" kinds.
     */
    public static void copyBackgroundAssets(Context context, String sourceFolderRelativePath, String destDirPath)
    {
        Log.i("Download", sourceFolderRelativePath + " - copyFileToInternal");
        File destDir = new File(context.getFilesDir() + "", destDirPath);
        if(destDir.exists() == false)
        {
            destDir.mkdir();
        }
        // Uses its own preference key, "BgPath", under the same rule: it is written only while the
        // stored value reads "0".
        if(PrefUtils.getString(context,"BgPath").equals("0")){
            PrefUtils.putString(context,"BgPath",destDir.getAbsolutePath());
        }
        // As in copyLocketAssets, the database is opened outside the try so the finally block
        // always closes it.
        PhotoFrameDatabase databaseManager = new PhotoFrameDatabase(context);
        try
        {
            String[] srcFiles = context.getResources().getAssets().list(sourceFolderRelativePath);
            AssetManager am = context.getAssets();

            File destFile;

            for(int i = 0; i < srcFiles.length; i++)
            {
                destFile = new File(destDir.getAbsolutePath(), srcFiles[i]);
                Log.d("filepath",destFile.getAbsolutePath());
                // asset names are split on "_": the second part is the id, the third the file kind

                String src = destFile.getName();
                // Example: a name such as x_12_img.jpg gives id 12 and kind img.jpg, which leads
                // to updateBackgroundImage(12, path); as in the locket method, fewer than three
                // parts or a non-numeric id ends the whole loop through the outer catch.
                String[] split = src.split("_");

                // Both recognised kinds here end in .jpg, so a .png file in this folder is copied
                // but never recorded.
                if(split[2].equals("img.jpg")){
                    databaseManager.updateBackgroundImage(Integer.parseInt(split[1]),destFile.getAbsolutePath());
                }else if(split[2].equals("thumb.jpg")){
                    databaseManager.updateBackgroundThumb(Integer.parseInt(split[1]),destFile.getAbsolutePath());
                }

                // The copy is skipped for names already present, after the database update above
                // has already run for them.
                if (destFile.exists() == false)
                {
                    try (InputStream in = new BufferedInputStream(am.open(sourceFolderRelativePath + "/"
                            + srcFiles[i]),
                            8192);
                         OutputStream out = new FileOutputStream(destFile.getAbsolutePath()))
                    {
                        byte[] buffer = new byte[1024];
                        int read;
                        while ((read = in.read(buffer)) != -1)
                        {
                            out.write(buffer, 0, read);
                        }
                        out.flush();
                    }
                }
            }
        }
        catch(Exception e)
        {
            // Failures are printed and swallowed, and nothing tells the caller how many files were
            // recorded or copied before the failure.
            e.printStackTrace();
        }finally {
            databaseManager.close();
        }
    }

    /**
     * Same flow as copyLocketAssets, but each name carries two numeric keys that are passed
     * together to the frame updates.
     */
    public static void copyFrameAssets(Context context, String sourceFolderRelativePath, String destDirPath)
    {
        Log.i("Download", sourceFolderRelativePath + " - copyFileToInternal");
        File destDir = new File(context.getFilesDir() + "", destDirPath);
        if(destDir.exists() == false)
        {
            destDir.mkdir();
        }
        // The "FramePath" key follows the same rule as the other two methods: it is written only
        // while its stored value reads "0".
        if(PrefUtils.getString(context,"FramePath").equals("0")){
            PrefUtils.putString(context,"FramePath",destDir.getAbsolutePath());
        }
        PhotoFrameDatabase databaseManager = new PhotoFrameDatabase(context);
        try
        {
            String[] srcFiles = context.getResources().getAssets().list(sourceFolderRelativePath);
            AssetManager am = context.getAssets();

            File destFile;

            for(int i = 0; i < srcFiles.length; i++)
            {
                destFile = new File(destDir.getAbsolutePath(), srcFiles[i]);
                Log.d("filepath",destFile.getAbsolutePath());
                // asset names are split on "_": parts two and three are numeric keys, the fourth the file kind

              String src = destFile.getName();
                // Example: a name such as x_2_5_img.png splits into four parts, so
                // updateFrameImage gets 2 and 5 in that order; a name with only three parts throws
                // when split[3] is read, which ends the loop.
                String[] split = src.split("_");

                // The two kinds differ in extension: images must end in img.png and thumbnails in
                // thumb.jpg, so a thumb.png or img.jpg file is copied but not recorded.
                if(split[3].equals("img.png")){
                    // Both numbers are parsed before the call, so a non-numeric value in either
                    // throws NumberFormatException and ends the loop before this file or any later
                    // one is copied.
                    databaseManager.updateFrameImage(Integer.parseInt(split[1]),Integer.parseInt(split[2]),destFile.getAbsolutePath());
                }else if(split[3].equals("thumb.jpg")){
                    databaseManager.updateFrameThumb(Integer.parseInt(split[1]),Integer.parseInt(split[2]),destFile.getAbsolutePath());
                }

                // As in the other copy methods, a file that already exists keeps its old bytes and
                // only its database entry is refreshed.
                if (destFile.exists() == false)
                {
                    try (InputStream in = new BufferedInputStream(am.open(sourceFolderRelativePath + "/"
                            + srcFiles[i]),
                            8192);
                         OutputStream out = new FileOutputStream(destFile.getAbsolutePath()))
                    {
                        // The fixed 1024-byte buffer keeps memory use per file the same whatever
                        // the file size, since the asset is streamed rather than read whole.
                        byte[] buffer = new byte[1024];
                        int read;
                        while ((read = in.read(buffer)) != -1)
                        {
                            out.write(buffer, 0, read);
                        }
                        out.flush();
                    }
                }
            }
        }
        catch(Exception e)
        {
            // As in the other two methods, any failure stops the remaining files and is only
            // printed.
            e.printStackTrace();
        }finally {
            // The database is closed here on every path out of the method, including after an
            // early failure.
            databaseManager.close();
        }
    }

}
