function getVideoInfo(pageUrl) {
  if (!window.sumebrowser) { return; }
  var videos = document.getElementsByTagName('video');
  var list = [];
  for (var i = 0; i < videos.length; i++) {
    var v = videos[i];
    var src = v.currentSrc || v.src;
    if (!src) {
      var sources = v.getElementsByTagName('source');
      if (sources.length > 0) { src = sources[0].src; }
    }
    if (!src || src.indexOf('blob:') === 0) { continue; }
    list.push({
      id: String(i),
      url: src,
      title: document.title,
      type: v.videoHeight ? v.videoHeight + 'p' : '',
      quality: v.videoHeight || 0,
      duration: isFinite(v.duration) ? String(Math.round(v.duration)) : '',
      imageUrl: v.poster || ''
    });
  }
  if (list.length > 0) {
    sumebrowser.onVideoFound(navigator.userAgent, pageUrl, JSON.stringify(list));
  }
}
