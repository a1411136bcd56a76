/* Stand-in for the voice SDK's native library "GCloudVoice": Wolo only loads it. */
void gcloud_voice_stub(void) {}
