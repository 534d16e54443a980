<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<!DOCTYPE html>
<html>
<head><title>Hotel levels</title></head>
<body>
<p>Chosen levels: <c:out value="${selectedIds}" /></p>
<p><a href="${pageContext.request.contextPath}/hotelLevelAction!getEmpLevel.action?levelName=">Levels to choose from</a></p>
<form method="post" action="${pageContext.request.contextPath}/hotelLevelAction!edit.action">
	<p><label>Levels to add (module and id, e.g. acc12, comma separated) <input type="text" name="addLevelIds" /></label></p>
	<p><label>Their names (same order) <input type="text" name="addLevelNames" /></label></p>
	<p><label>Levels to remove (e.g. ele3, comma separated) <input type="text" name="delLevelIds" /></label></p>
	<p><button type="submit">Save</button></p>
</form>
</body>
</html>
