// Startup script: runs once when the window opens. Lines typed into the console run in the same scope.
Window.map = new Map(8, 8, 48);
