package com.iqiyi.beat.main.model; public class BeatMakerInfoData {}
