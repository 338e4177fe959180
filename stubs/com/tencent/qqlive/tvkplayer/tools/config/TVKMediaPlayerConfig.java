/* Stand-in for the TVK video player SDK (not served by any registry): the player settings, each a TVKConfigField with its default, changed by the app's config updates. */
package com.tencent.qqlive.tvkplayer.tools.config;

import android.os.SystemClock;

public class TVKMediaPlayerConfig {

    /** Server time as last known: ʻ in seconds, taken when SystemClock.elapsedRealtime() was ʼ. */
    public static class a {
        public static long ʻ = System.currentTimeMillis() / 1000L;
        public static long ʼ = SystemClock.elapsedRealtime();
    }

    public static class PlayerConfig {
        public static final TVKConfigField<Boolean> beacon_report_on = new TVKConfigField<>(false);
        public static final TVKConfigField<Integer> buffer_pool_ad = new TVKConfigField<>(0);
        public static final TVKConfigField<Integer> buffer_pool_avgSize = new TVKConfigField<>(20);
        public static final TVKConfigField<Integer> buffer_pool_avgSize_self_adaption = new TVKConfigField<>(20);
        public static final TVKConfigField<Integer> buffer_pool_higSize = new TVKConfigField<>(40);
        public static final TVKConfigField<Integer> buffer_pool_higSize_self_adaption = new TVKConfigField<>(40);
        public static final TVKConfigField<Integer> buffer_pool_liveStreaming = new TVKConfigField<>(10);
        public static final TVKConfigField<Integer> buffer_pool_livestreaming_dati = new TVKConfigField<>(5);
        public static final TVKConfigField<Integer> buffer_pool_min_size = new TVKConfigField<>(5);
        public static final TVKConfigField<Boolean> buffer_report_compact_enable = new TVKConfigField<>(false);
        public static final TVKConfigField<Integer> buffer_timeout_for_ad_ms = new TVKConfigField<>(0);
        public static final TVKConfigField<String> crop_black_list = new TVKConfigField<>("");
        public static final TVKConfigField<String> dolby_player = new TVKConfigField<>("self");
        public static final TVKConfigField<String> dolby_track_player = new TVKConfigField<>("self");
        public static final TVKConfigField<Integer> duration_of_accurate_startpos = new TVKConfigField<>(0);
        public static final TVKConfigField<Boolean> dynamic_logo_v2 = new TVKConfigField<>(true);
        public static final TVKConfigField<Boolean> enable_accurate_startpos = new TVKConfigField<>(false);
        public static final TVKConfigField<Boolean> enable_avsync_latency_compensation = new TVKConfigField<>(false);
        public static final TVKConfigField<Boolean> enable_dolby_preview = new TVKConfigField<>(false);
        public static final TVKConfigField<Boolean> enable_hls_plugin_ad = new TVKConfigField<>(false);
        public static final TVKConfigField<Boolean> enable_pcdn = new TVKConfigField<>(false);
        public static final TVKConfigField<Boolean> enable_set_mediacodec_operate_rate = new TVKConfigField<>(false);
        public static final TVKConfigField<Integer> encrypt_ver = new TVKConfigField<>(0);
        public static final TVKConfigField<String> force_definition = new TVKConfigField<>("");
        public static final TVKConfigField<Integer> get_ad_timeout = new TVKConfigField<>(5);
        public static final TVKConfigField<Boolean> hdr_decode_enable = new TVKConfigField<>(false);
        public static final TVKConfigField<Boolean> hdr_enable = new TVKConfigField<>(false);
        public static final TVKConfigField<Boolean> hdr_enhance_decode_enable = new TVKConfigField<>(false);
        public static final TVKConfigField<Boolean> hdr_high_frame_rate_drop_enable = new TVKConfigField<>(false);
        public static final TVKConfigField<String> hevc_player = new TVKConfigField<>("auto");
        public static final TVKConfigField<Boolean> is_ad_on = new TVKConfigField<>(false);
        public static final TVKConfigField<Boolean> is_allow_decreases_definition = new TVKConfigField<>(true);
        public static final TVKConfigField<Boolean> is_api19_480p_below_force_soft = new TVKConfigField<>(false);
        public static final TVKConfigField<Boolean> is_cache_video_fenpian = new TVKConfigField<>(false);
        public static final TVKConfigField<Boolean> is_def_list_empty = new TVKConfigField<>(false);
        public static final TVKConfigField<Boolean> is_only_audio_support = new TVKConfigField<>(false);
        public static final TVKConfigField<Boolean> is_private_data_report = new TVKConfigField<>(false);
        public static final TVKConfigField<Boolean> is_support_dolby_audio = new TVKConfigField<>(false);
        public static final TVKConfigField<Boolean> is_support_dolby_vision = new TVKConfigField<>(false);
        public static final TVKConfigField<Boolean> is_support_mutli_audiotrack = new TVKConfigField<>(true);
        public static final TVKConfigField<Boolean> is_support_tpplayer_callbackloop = new TVKConfigField<>(true);
        public static final TVKConfigField<Boolean> is_use_cgi_cache_for_vod = new TVKConfigField<>(true);
        public static final TVKConfigField<Boolean> is_use_handler_pool = new TVKConfigField<>(false);
        public static final TVKConfigField<Boolean> is_use_hevc = new TVKConfigField<>(false);
        public static final TVKConfigField<Boolean> is_use_jce = new TVKConfigField<>(false);
        public static final TVKConfigField<Boolean> is_use_logo = new TVKConfigField<>(true);
        public static final TVKConfigField<Boolean> is_use_mediacodec = new TVKConfigField<>(true);
        public static final TVKConfigField<Boolean> is_use_neon_optimization = new TVKConfigField<>(false);
        public static final TVKConfigField<Boolean> is_use_subtitle = new TVKConfigField<>(true);
        public static final TVKConfigField<Integer> least_buffer_size_for_seeking = new TVKConfigField<>(0);
        public static final TVKConfigField<String> live_dolby_player = new TVKConfigField<>("self");
        public static final TVKConfigField<Boolean> live_dolbyaudio_enable = new TVKConfigField<>(false);
        public static final TVKConfigField<String> live_fmt = new TVKConfigField<>("auto");
        public static final TVKConfigField<String> live_hevc_player = new TVKConfigField<>("auto");
        public static final TVKConfigField<String> live_player = new TVKConfigField<>("auto");
        public static final TVKConfigField<Boolean> live_use_proxy = new TVKConfigField<>(true);
        public static final TVKConfigField<String> loop_player = new TVKConfigField<>("auto");
        public static final TVKConfigField<Float> max_subtitle_hwsub_size_ratio_for_fullscreen = new TVKConfigField<>(8.0f);
        public static final TVKConfigField<Float> max_subtitle_hwsub_size_ratio_for_portrait = new TVKConfigField<>(8.0f);
        public static final TVKConfigField<Float> min_subtitle_hwsub_size_ratio_for_fullscreen = new TVKConfigField<>(3.0f);
        public static final TVKConfigField<Float> min_subtitle_hwsub_size_ratio_for_portrait = new TVKConfigField<>(3.0f);
        public static final TVKConfigField<Boolean> mta_report_on = new TVKConfigField<>(false);
        public static final TVKConfigField<Integer> no_buffering_interval_to_end = new TVKConfigField<>(0);
        public static final TVKConfigField<Integer> object_recognition_network_timeout = new TVKConfigField<>(5000);
        public static final TVKConfigField<Integer> offline_get_ad_timeout = new TVKConfigField<>(3);
        public static final TVKConfigField<Integer> post_seek_tolerance_after = new TVKConfigField<>(0);
        public static final TVKConfigField<Integer> post_seek_tolerance_before = new TVKConfigField<>(0);
        public static final TVKConfigField<Integer> preload_buffer_size_livestreaming = new TVKConfigField<>(0);
        public static final TVKConfigField<Integer> preload_buffer_size_vod = new TVKConfigField<>(0);
        public static final TVKConfigField<Integer> progress_log_print_frequence = new TVKConfigField<>(100);
        public static final TVKConfigField<String> provision_url = new TVKConfigField<>("");
        public static final TVKConfigField<Integer> report_second_buffer_min_interval_ms = new TVKConfigField<>(1000);
        public static final TVKConfigField<Boolean> report_vr_enable = new TVKConfigField<>(false);
        public static final TVKConfigField<Boolean> reset_decoder_on_def_switch = new TVKConfigField<>(false);
        public static final TVKConfigField<Boolean> self_chinadrm_enable = new TVKConfigField<>(false);
        public static final TVKConfigField<Boolean> set_display_mul_times_surfacechange = new TVKConfigField<>(false);
        public static final TVKConfigField<Float> subtitle_bottom_offset_ratio_for_fullscreen = new TVKConfigField<>(5.0f);
        public static final TVKConfigField<Float> subtitle_bottom_offset_ratio_for_portrait = new TVKConfigField<>(5.0f);
        public static final TVKConfigField<Float> subtitle_hwsub_offset_ratio = new TVKConfigField<>(0.0f);
        public static final TVKConfigField<Float> subtitle_hwsub_size_double = new TVKConfigField<>(1.0f);
        public static final TVKConfigField<Float> subtitle_size_ratio_for_fullscreen = new TVKConfigField<>(5.0f);
        public static final TVKConfigField<Float> subtitle_size_ratio_for_portrait = new TVKConfigField<>(5.0f);
        public static final TVKConfigField<String> sync_no_support_modle = new TVKConfigField<>("");
        public static final TVKConfigField<Integer> sync_player_low_api = new TVKConfigField<>(21);
        public static final TVKConfigField<Integer> update_position_log_print_frequence = new TVKConfigField<>(100);
        public static final TVKConfigField<Boolean> use_proxy = new TVKConfigField<>(true);
        public static final TVKConfigField<String> vod_fmt = new TVKConfigField<>("auto");
        public static final TVKConfigField<String> vod_player = new TVKConfigField<>("auto");
        public static final TVKConfigField<Boolean> widevine_drm_enable = new TVKConfigField<>(false);
        public static final TVKConfigField<String> wifi_latency_manufacturer_white_list = new TVKConfigField<>("");
        public static final TVKConfigField<Boolean> zhencaishiting_enable = new TVKConfigField<>(false);
    }
}
