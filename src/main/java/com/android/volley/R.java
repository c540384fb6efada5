package com.android.volley;

public final class R {
    public static final class string {
        /** String used in Toast warning that the device lacks a network connection.  */
        public static final int no_network_connection_toast = 0x7f0b00cc;
        /** user messages for response errors */
        public static final int generic_error = 0x7f0b0054;
        public static final int generic_server_down = 0x7f0b0055;
        public static final int no_internet = 0x7f0b00cb;
    }
    public static final class dimen {
        public static final int photo_preview_size = 0x7f08010b;
        public static final int photo_crop_stroke_width = 0x7f080109;
        public static final int photo_crop_width = 0x7f08010a;
    }
    public static final class color {
        //All Color
        public static final int BLU = 0x7f070000;
        public static final int GRN = 0x7f070001;
        public static final int GRY = 0x7f070002;
        public static final int PIK = 0x7f070003;
        public static final int RED = 0x7f070004;
        public static final int YEL = 0x7f070005;
        public static final int photo_crop_dim_color = 0x7f070065;
        public static final int photo_crop_highlight_color = 0x7f070066;
        public static final int solid_black = 0x7f07007d;
    }
    public static final class attr {
        public static final int default_image = 0x7f010001;
        public static final int error_image = 0x7f010003;

        public static final int animate_changes = 0x7f010000;

        public static final int in_animation = 0x7f010005;
        public static final int out_animation = 0x7f010007;
    }
    public static final class styleable {
        /** Attributes that can be used with a NetworkImageView.
           <p>Includes the following attributes:</p>
           <table>
           <colgroup align="left" />
           <colgroup align="left" />
           <tr><th>Attribute</th><th>Description</th></tr>
           <tr><td><code>{@link
           #NetworkImageView_default_image com.galvavik.client:default_image}</code></td><td></td></tr>
           <tr><td><code>{@link
           #NetworkImageView_error_image com.galvavik.client:error_image}</code></td><td></td></tr>
           </table>
           @see #NetworkImageView_default_image
           @see #NetworkImageView_error_image
         */
        public static final int[] NetworkImageView = {
                0x7f010001, 0x7f010003
        };
        /**
          <p>This symbol is the offset where the {@link com.android.volley.R.attr#default_image}
          attribute's value can be found in the {@link #NetworkImageView} array.
         */
        public static final int NetworkImageView_default_image = 0;
        /**
          <p>This symbol is the offset where the {@link com.android.volley.R.attr#error_image}
          attribute's value can be found in the {@link #NetworkImageView} array.
         */
        public static final int NetworkImageView_error_image = 1;
        /** Attributes that can be used with a AnimateImageView.
           <p>Includes the following attributes:</p>
           <table>
           <colgroup align="left" />
           <colgroup align="left" />
           <tr><th>Attribute</th><th>Description</th></tr>
           <tr><td><code>{@link
           #AnimateImageView_animate_changes com.galvavik.client:animate_changes}</code></td><td></td></tr>
           <tr><td><code>{@link
           #AnimateImageView_in_animation com.galvavik.client:in_animation}</code></td><td></td></tr>
           <tr><td><code>{@link
           #AnimateImageView_out_animation com.galvavik.client:out_animation}</code></td><td></td></tr>
           </table>
           @see #AnimateImageView_animate_changes
           @see #AnimateImageView_in_animation
           @see #AnimateImageView_out_animation
         */
        public static final int[] AnimateImageView = {
                0x7f010000, 0x7f010005, 0x7f010007
        };
        /**
          <p>This symbol is the offset where the {@link com.android.volley.R.attr#animate_changes}
          attribute's value can be found in the {@link #AnimateImageView} array.
         */
        public static final int AnimateImageView_animate_changes = 0;
        /**
          <p>This symbol is the offset where the {@link com.android.volley.R.attr#in_animation}
          attribute's value can be found in the {@link #AnimateImageView} array.
         */
        public static final int AnimateImageView_in_animation = 1;
        /**
          <p>This symbol is the offset where the {@link com.android.volley.R.attr#out_animation}
          attribute's value can be found in the {@link #AnimateImageView} array.
         */
        public static final int AnimateImageView_out_animation = 2;
    }
}
