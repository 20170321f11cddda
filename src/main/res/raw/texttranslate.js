(function(){
  if (!window.sumebrowser || window.__umeTranslating) { return; }
  window.__umeTranslating = true;
  var lang = sumebrowser.getTranslateTargetLang();
  var nodes = document.querySelectorAll('p, h1, h2, h3, h4, li');
  for (var i = 0; i < nodes.length; i++) {
    var node = nodes[i];
    var text = node.innerText;
    if (!text || !text.trim() || node.getAttribute('data-ume-translated')) { continue; }
    var result = sumebrowser.getTranslateResult(text, lang);
    if (result && result !== text) {
      var line = document.createElement('div');
      line.style.color = 'rgb(47,124,246)';
      line.textContent = result;
      node.appendChild(line);
    }
    node.setAttribute('data-ume-translated', '1');
  }
})();
